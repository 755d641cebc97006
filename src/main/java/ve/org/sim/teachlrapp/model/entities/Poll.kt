/*
 * Describes one poll as Gson builds it from JSON. It nests the whole tree: questions, each holding
 * its options, and users, each listing the options that user chose. The creator arrives as a
 * RemoteUser. Every timestamp is a non-null Date.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date
import ve.org.sim.teachlrapp.model.remote.RemoteUser

data class Poll(
        @SerializedName("id") val id: Long,
        @SerializedName("title") val title: String,
        @SerializedName("mandatory") val isMandatory: Boolean,
        @SerializedName("course_id") val courseId: Long,
        @SerializedName("content_id") val contentId: Long,
        @SerializedName("user_id") val userId: Long,
        @SerializedName("created_at") val createdAt: Date,
        @SerializedName("updated_at") val updatedAt: Date,
        @SerializedName("num_respondents") val respondents: Int,
        @SerializedName("role") val role: String,
        @SerializedName("questions") val questions: List<PollQuestion>,
        @SerializedName("users") val users: List<PollUserAnswer>,
        @SerializedName("user") val createdBy: RemoteUser
)
