/*
 * Holds the detailed runtime state of a SCO as Gson maps it from JSON, with nested core, student
 * data and student preference objects built from their matching keys.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

/**
 * Every field is declared non-null, and lastTrackAt is kept as a raw string rather than a Date.
 */
data class TrackingScoData(
    @SerializedName("suspend_data") val suspendData: String,
    @SerializedName("launch_data") val launchData: String,
    @SerializedName("comments") val comments: String,
    @SerializedName("comments_from_lms") val commentsFromLms: String,
    @SerializedName("core") val core: CoreData,
    @SerializedName("student_data") val studentData: StudentData,
    @SerializedName("student_preference") val studentPreference: StudentPrefData,
    @SerializedName("last_track_at") val lastTrackAt: String
)
