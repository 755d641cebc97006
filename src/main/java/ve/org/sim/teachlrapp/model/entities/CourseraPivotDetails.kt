/*
 * Holds the link between a Coursera user and one content item, with completion progress and visit
 * timestamps.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

import ve.org.sim.teachlrapp.core.model.Identifiable

data class CourseraPivotDetails(
    override val id: Long,
    @SerializedName("coursera_user_id") private var courseraUserId: Long,
    @SerializedName("coursera_content_id") private var courseraContentId: Long,
    @SerializedName("completation") val completation: Int,
    @SerializedName("is_completed") val isCompleted: Boolean,
    @SerializedName("completed_at") private var completedAt: Date?,
    @SerializedName("last_visit_at") private var lastVisitAt: Date?,
    @SerializedName("created_at") private var createdAt: Date,
    @SerializedName("updated_at") private var updatedAt: Date
):Identifiable
