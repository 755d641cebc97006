/*
 * Lets Gson map the server's lesson type strings to constants, so a JSON value of App\Lecture
 * becomes LECTURE. Each constant also carries a drawable resource for its icon and a languageVar
 * key string.
 */
package ve.org.sim.teachlrapp.model.entities

import com.academiaccu.R
import com.google.gson.annotations.SerializedName

enum class LessonType(val iconRes: Int, val languageVar: String) {
    @SerializedName(value = "App\\Lecture")
    LECTURE(R.drawable.ic_android, "lesson"),
    @SerializedName(value = "App\\Assessment")
    ASSESSMENT(R.drawable.ic_lesson_type_assessment, "assessment"),
    @SerializedName(value = "App\\Assignment")
    ASSIGNMENT(R.drawable.ic_lesson_type_assignment, "assignment"),
    @SerializedName(value = "App\\Poll")
    POLL(R.drawable.ic_lesson_type_poll, "survey"),
    @SerializedName(value = "App\\Videoconference")
    VIDEOCONFERENCE(R.drawable.ic_lesson_type_videoconference, "video_conference"),
    @SerializedName(value = "App\\Forum")
    FORUM(R.drawable.ic_lesson_type_forum, "forum")
}
