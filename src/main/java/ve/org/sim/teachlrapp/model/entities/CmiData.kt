/*
 * The SCORM 1.2 cmi.core, cmi.student_data and cmi.student_preference groups of a tracking.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

/**
 * Holds SCORM 1.2 CMI groups under the JSON names of their elements. Every value may be null, and
 * score is an open map rather than text.
 */
data class CoreData(
    @SerializedName("lesson_status") val lessonStatus: String?,
    @SerializedName("lesson_location") val lessonLocation: String?,
    @SerializedName("score") val score: Map<String, Any?>?,
    @SerializedName("session_time") val sessionTime: String?,
    @SerializedName("total_time") val totalTime: String?
)

/**
 * mastery_score and max_time_allowed stay as strings, so no number or time parsing happens here.
 */
data class StudentData(
    @SerializedName("mastery_score") val masteryScore: String?,
    @SerializedName("max_time_allowed") val maxTimeAllowed: String?,
    @SerializedName("time_limit_action") val timeLimitAction: String?
)

/**
 * Preferences are kept as text exactly as received.
 */
data class StudentPrefData(
    @SerializedName("audio") val audio: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("speed") val speed: String?,
    @SerializedName("text") val text: String?
)
