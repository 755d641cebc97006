/*
 * Holds a Udemy user-to-content link with a completation value, a completed flag and timestamps,
 * and unlike UdemyPivotDetails it has no id and does not implement Identifiable.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date

data class UdemyUserPivotDetails(
    @SerializedName("udemy_content_id")
    val udemyContentId : Long,
    @SerializedName("udemy_user_id")
    val udemyUserId : Long,
    @SerializedName("completation")
    val completation :  Int,
    @SerializedName("is_completed")
    val isCompleted :  Boolean,
    @SerializedName("completed_at")
    val completedAt : Date?,
    @SerializedName("last_visit_at")
    val lastVisitAt : Date?,
    @SerializedName("created_at")
    val createdAt:  Date,
    @SerializedName("updated_at")
    val updatedAt : Date
)
