/*
 * Stand-in for vimeoextractor's VimeoExtractor (AndroidVimeoExtractor), which no registry serves.
 * The lookup reads {host}/video/{id}/config, where host is the Java system property
 * "vimeo.player.host" (a stand-in for the video host), by default the real player host.
 */
package vimeoextractor;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class VimeoExtractor {
    private static final VimeoExtractor INSTANCE = new VimeoExtractor();
    private final OkHttpClient client = new OkHttpClient();

    public static VimeoExtractor getInstance() {
        return INSTANCE;
    }

    public void fetchVideoWithIdentifier(String identifier, String referrer, final OnVimeoExtractionListener listener) {
        String host = System.getProperty("vimeo.player.host", "https://player.vimeo.com");
        Request.Builder request = new Request.Builder().url(host + "/video/" + identifier + "/config");
        if (referrer != null) request.header("Referer", referrer);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response body = response) {
                    if (!body.isSuccessful()) throw new IOException("HTTP " + body.code());
                    listener.onSuccess(new VimeoVideo(new JSONObject(body.body().string())));
                } catch (Exception e) {
                    listener.onFailure(e);
                }
            }
        });
    }
}
