/*
 * Models one reply on an assignment, decoded by Gson. Its type picks the colours used to show it,
 * owner is the author, and attachments carry the files sent with it.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.remote.RemoteUser

/**
 * Satisfies Identifiable through id. Only updatedAt has a Kotlin default. The two Date fields
 * depend on how the Gson instance in use handles dates.
 */
data class Reply(
    @SerializedName("id")
    override var id: Long,
    @SerializedName("assignment_user_id")
    var assignmentUserId: Long,
    @SerializedName("type")
    var type: ReplyType,
    @SerializedName("description")
    var description: String,
    @SerializedName("user_id")
    var userId: Long,
    @SerializedName("created_at")
    var createdAt: Date,
    @SerializedName("updated_at")
    var updatedAt: Date? = null,
    @SerializedName("owner")
    var owner: RemoteUser,
    @SerializedName("attachments")
    var attachments: List<AssignmentAttachment>
) : Identifiable
