/*
 * How a web-content lesson gives its content: HTML written in the lesson, or a page in an iframe.
 */
package ve.org.sim.teachlrapp.model.entities

import com.academiaccu.R
import com.google.gson.annotations.SerializedName

enum class WebContentType(val iconRes: Int) {
    @SerializedName("html_tags") HTML_TAGS(R.drawable.ic_lesson_type_html_code),
    @SerializedName("html_iframe") HTML_IFRAME(R.drawable.ic_lesson_type_google_docs)
}
