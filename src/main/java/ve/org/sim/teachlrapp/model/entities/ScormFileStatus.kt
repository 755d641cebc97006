/*
 * Lists the SCORM statuses a file can report, each bound to a language key for its label, text and
 * background colour resources, and its raw string. Gson decodes by the @SerializedName value, so
 * the payload uses lowercase words, including the space in "not attempted".
 */
package ve.org.sim.teachlrapp.model.entities

import androidx.annotation.ColorRes
import com.academiaccu.R
import com.google.gson.annotations.SerializedName

/**
 * stringValue repeats the serialized name, so code can compare or send the raw status without
 * going through Gson.
 */
enum class ScormFileStatus(val languageVar: String, @ColorRes val textColor: Int, @ColorRes val backgroundColor: Int, val stringValue: String) {
    @SerializedName("not attempted")
    NOT_ATTEMPTED(
        "status_not_attempted",
        R.color.scorm_status_gray_text,
        R.color.scorm_status_gray_background,
        "not attempted"
    ),
    /**
     * Passed and completed share the green colours. Failed is red, incomplete yellow and not
     * attempted gray.
     */
    @SerializedName("passed")
    PASSED(
        "status_passed",
        R.color.scorm_status_green_text,
        R.color.scorm_status_green_background,
        "passed"
    ),
    @SerializedName("completed")
    COMPLETED(
        "status_completed",
        R.color.scorm_status_green_text,
        R.color.scorm_status_green_background,
        "completed"
    ),
    @SerializedName("failed")
    FAILED(
        "status_failed",
        R.color.scorm_status_red_text,
        R.color.scorm_status_red_background,
        "failed"
    ),
    @SerializedName("incomplete")
    INCOMPLETE(
        "status_incomplete",
        R.color.scorm_status_yellow_text,
        R.color.scorm_status_yellow_background,
        "incomplete"
    ),
    /**
     * Both text and background point to the transparent colour resource, so browsed gets no colour
     * of its own.
     */
    @SerializedName("browsed")
    BROWSED(
        "status_browsed",
        R.color.transparent,
        R.color.transparent,
        "browsed"
    )
}
