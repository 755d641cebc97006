/*
 * Stand-in for vimeoextractor's VimeoVideo (AndroidVimeoExtractor), which no registry serves: the
 * title and the stream URLs by quality, read from the player's config JSON.
 */
package vimeoextractor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VimeoVideo {
    private final String title;
    private final Map<String, String> streams = new LinkedHashMap<>();

    VimeoVideo(JSONObject config) {
        title = config.optJSONObject("video") != null ? config.optJSONObject("video").optString("title") : "";
        JSONObject files = config.optJSONObject("request") != null ? config.optJSONObject("request").optJSONObject("files") : null;
        JSONArray progressive = files != null ? files.optJSONArray("progressive") : null;
        for (int i = 0; progressive != null && i < progressive.length(); i++) {
            JSONObject stream = progressive.optJSONObject(i);
            streams.put(stream.optString("quality"), stream.optString("url"));
        }
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
