/*
 * Holds per-course settings that Gson reads from JSON keys. Outside the class, only price and
 * three non-null playbar flags can be read, and each flag is backed by a nullable field.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

data class CourseSettings(
    @SerializedName("id") private var id: Long,
    @SerializedName("course_id") private var courseId: Long,
    @SerializedName("deactivation_date") private var deactivationDate: Date?,
    @SerializedName("assignment_time") private var assignmentTime: String?,
    @SerializedName("completation_setting") private var completationSetting: Int,
    @SerializedName("sequence") private var sequence: String,
    @SerializedName("price") val price: String,
    @SerializedName("hide_playbar_wistia") private var _hideWistiaPlaybar: Boolean?,
    @SerializedName("hide_playbar_vimeo") private var _hideVimeoPlaybar: Boolean?,
    @SerializedName("hide_playbar_youtube") private var _hideYoutubePlaybar: Boolean?,
    @SerializedName("hide_playbar_audio") private var _hideAudioPlaybar: Boolean?
):Serializable {

    /**
     * Reads the nullable field on every access, so a null hide_playbar_audio value reads as false
     * and a stored true reads as true.
     */
    val hideAudioPlaybar: Boolean
        get() = _hideAudioPlaybar ?: false

    /**
     * Uses the same null-to-false rule for the Vimeo flag.
     */
    val hideVimeoPlaybar: Boolean
        get() = _hideVimeoPlaybar ?: false

    /**
     * Uses the same null-to-false rule for the Wistia flag.
     */
    val hideWistiaPlaybar: Boolean
        get() = _hideWistiaPlaybar ?: false

}
