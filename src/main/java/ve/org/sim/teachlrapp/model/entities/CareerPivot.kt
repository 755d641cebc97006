/*
 * Holds a user's enrollment record in a career, read by Gson. Its completation is preferred by
 * Career.completion over userInfo, and it also stores completion state and the count of selected
 * electives.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable

data class CareerPivot(
    @field:SerializedName("id")
    override var id: Long,

    @SerializedName("user_id")
    var userId: Long,

    @SerializedName("completation")
    var completation: Int,

    @SerializedName("completed_at")
    var completedAt: Date?,

    @SerializedName("is_completed")
    var isCompleted: Boolean,

    @SerializedName("sel_electives")
    var selectedElectivesCount: Int
) : Identifiable, Serializable {
}
