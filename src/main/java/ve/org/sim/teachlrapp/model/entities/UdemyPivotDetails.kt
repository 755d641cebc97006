/*
 * Models the pivot object nested in UdemyCourses, linking a Udemy user id to a content id with a
 * completation value, a completion flag and timestamps.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable

data class UdemyPivotDetails(
    override val id: Long,
    @SerializedName("udemy_user_id")
    val udemyUserId : Long,
    @SerializedName("udemy_content_id")
    val udemyContentId : Long,
    @SerializedName("completation")
    val completation : Int,
    @SerializedName("is_completed")
    val isCompleted : Boolean,
    @SerializedName("completed_at")
    val completedAt : Date?,
    @SerializedName("last_visit_at")
    val lastVisitAt : Date?,
    @SerializedName("created_at")
    val createdAt : Date,
    @SerializedName("updated_at")
    val updatedAt : Date
) : Identifiable
