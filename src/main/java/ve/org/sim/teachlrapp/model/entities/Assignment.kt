/*
 * An assignment lesson: what to deliver and by when (dueDate, "yyyy-MM-dd HH:mm:ss" in UTC), its
 * maximum grade (base), an optional media resource and the user's interaction (replies, grade).
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ve.org.sim.teachlrapp.model.remote.RemoteUser

data class Assignment(
    val id: Long,
    val title: String,
    val description: String?,
    val createdAt: Date,
    val dueDate: String?,
    val base: Int?,
    val owner: RemoteUser,
    val interaction: Interaction?,
    @com.google.gson.annotations.SerializedName("attachments") private val _attachments: List<AssignmentAttachment>?,
    val resource: String?,
    val resourceType: String?
) : Serializable {

    val attachments: List<AssignmentAttachment>
        get() = _attachments ?: emptyList()

    val resourceTypeImpl: AssessmentResourceTypeImpl
        get() = AssessmentResourceTypeImpl.fromType(resourceType)

    fun hasInteraction() = interaction != null

    fun hasResource() = !resource.isNullOrBlank()

    fun parseGmtDateTime(): Date? = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(dueDate!!)
    } catch (e: Exception) {
        null
    }

    fun isDueDatePassed() = parseGmtDateTime()?.before(Date()) ?: false
}
