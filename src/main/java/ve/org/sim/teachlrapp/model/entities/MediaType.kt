/*
 * Lists the kinds of lesson content. Each kind carries a drawable icon, a language key and a
 * numeric code, and the kinds are grouped into media and document categories. Gson picks a
 * constant from the JSON string in its @SerializedName, which always equals its code, while
 * fromCode does the same lookup for an Int.
 */
package ve.org.sim.teachlrapp.model.entities

import com.academiaccu.R
import com.google.gson.annotations.SerializedName

enum class MediaType(val iconRes: Int, val languageKey: String, val code: Int) {
    @SerializedName("0") YOUTUBE_VIMEO(R.drawable.ic_lesson_type_video, "", 0),
    @SerializedName("1") PDF(R.drawable.ic_lesson_type_article, "pdf", 1),
    @SerializedName("2") WISTIA(R.drawable.ic_lesson_type_video, "", 2),
    @SerializedName("3") AUDIO(R.drawable.ic_lesson_type_audio, "", 3),
    @SerializedName("4") ARTICLE(R.drawable.ic_lesson_type_article, "article", 4),
    @SerializedName("5") GOOGLE_DOCS(R.drawable.ic_lesson_type_google_docs, "g_drive",5),
    @SerializedName("6") SCORM(R.drawable.ic_scorm, "scorm", 6),
    @SerializedName("7") VIMEO_ID(R.drawable.ic_lesson_type_video, "",7),
    @SerializedName("8") OFFICE_365(R.drawable.ic_lesson_type_office_365, "office_365", 8),
    @SerializedName("9") HTML_CODE(R.drawable.ic_lesson_type_html_code, "html_code", 9),
    @SerializedName("10") WEB_CONTENT(R.drawable.ic_lesson_type_google_docs, "web_content", 10),
    @SerializedName("11") SCORM_V2(R.drawable.ic_scorm_v2, "scorm_v2", 11);
    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose code matches, so
         * fromCode(5) gives GOOGLE_DOCS and any code outside 0 to 11 gives null.
         */
        fun fromCode(code: Int): MediaType? {
            for (value in MediaType.values()) {
                if (value.code == code) {
                    return value
                }
            }
            return null
        }

        /**
         * SCORM and SCORM_V2 are in neither set, so both isMedia and isDocument return false for
         * them.
         */
        private val mediaTypes = setOf(YOUTUBE_VIMEO, WISTIA, AUDIO, VIMEO_ID)
        private val documentTypes = setOf(PDF, ARTICLE, GOOGLE_DOCS, WEB_CONTENT, OFFICE_365, HTML_CODE)

        fun isVideo(mediaType: MediaType): Boolean {
            return mediaType == YOUTUBE_VIMEO || mediaType == WISTIA || mediaType == VIMEO_ID
        }

        fun isAudio(mediaType: MediaType): Boolean {
            return mediaType == AUDIO
        }

        fun isMedia(mediaType: MediaType): Boolean {
            return mediaTypes.contains(mediaType)
        }

        fun isDocument(mediaType: MediaType): Boolean {
            return documentTypes.contains(mediaType)
        }
    }
}
