/*
 * Describes one SCO tracking record as Gson reads it from JSON, linking a SCORM package and a SCO
 * to a lesson status and a raw score.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

/**
 * trackingData is typed Any, so Gson fills it with untyped maps, lists and primitives instead of a
 * specific class.
 */
data class TrackingSco(
    @SerializedName("id") val id: Long,
    @SerializedName("scorm_id") val scormId: Long,
    @SerializedName("scorm_sco_id") val scoId: Long,
    @SerializedName("lesson_status") val lessonStatus: ScormFileV2Status,
    @SerializedName("score_raw") val scoreRaw: String?,
    @SerializedName("tracking_data") val trackingData: Any
)
