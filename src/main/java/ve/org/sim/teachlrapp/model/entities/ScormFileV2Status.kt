/*
 * Status of one SCO of a SCORM v2 package (the lesson_status of its tracking), with the language
 * key and the colours of its badge. fromValue reads the server's text, e.g. "not attempted".
 */
package ve.org.sim.teachlrapp.model.entities

import androidx.annotation.ColorRes
import com.academiaccu.R
import com.google.gson.annotations.SerializedName

enum class ScormFileV2Status(val labelResource: String, @ColorRes val textColor: Int, @ColorRes val backgroundColor: Int, val value: String) {
    @SerializedName("not attempted")
    NOT_ATTEMPTED("status_not_attempted", R.color.scorm_status_gray_text, R.color.scorm_status_gray_background, "not attempted"),
    @SerializedName("passed")
    PASSED("status_passed", R.color.scorm_status_green_text, R.color.scorm_status_green_background, "passed"),
    @SerializedName("completed")
    COMPLETED("status_completed", R.color.scorm_status_green_text, R.color.scorm_status_green_background, "completed"),
    @SerializedName("failed")
    FAILED("status_failed", R.color.scorm_status_red_text, R.color.scorm_status_red_background, "failed"),
    @SerializedName("incomplete")
    INCOMPLETE("status_incomplete", R.color.scorm_status_yellow_text, R.color.scorm_status_yellow_background, "incomplete"),
    @SerializedName("browsed")
    BROWSED("status_browsed", R.color.scorm_status_gray_text, R.color.scorm_status_gray_background, "browsed");

    companion object {
        fun fromValue(value: String?): ScormFileV2Status =
            values().firstOrNull { it.value.equals(value, true) } ?: NOT_ATTEMPTED
    }
}
