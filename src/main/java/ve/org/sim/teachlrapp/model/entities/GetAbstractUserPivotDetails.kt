/*
 * Records a user's progress on a content item as a pairing of content and user ids, with no id
 * property of its own and no Identifiable contract. completedAt and lastVisitAt are nullable here,
 * so a row for unfinished or unvisited content still deserializes, compares and prints without
 * them. Only createdAt and updatedAt must be set before equals, hashCode or toString runs.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

class GetAbstractUserPivotDetails {
    @SerializedName("getabstract_content_id")
    var getAbstractContentId: Long = 0L

    @SerializedName("getabstract_user_id")
    var getAbstractUserId: Long = 0L

    @SerializedName("completation")
    var completation : Int = 0

    @SerializedName("is_completed")
    var isCompleted : Boolean = false

    /**
     * Stays null until Gson reads a completed_at value, and null is an accepted state here.
     */
    @SerializedName("completed_at")
    var completedAt : Date? = null

    @SerializedName("last_visit_at")
    var lastVisitAt : Date? = null

    @SerializedName("created_at")
    lateinit var createdAt: Date

    @SerializedName("updated_at")
    lateinit var updatedAt: Date

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAbstractUserPivotDetails) return false

        if (getAbstractContentId != other.getAbstractContentId) return false
        if (getAbstractUserId != other.getAbstractUserId) return false
        if (completation != other.completation) return false
        if (isCompleted != other.isCompleted) return false
        // Two null dates compare equal, so two rows both lacking the date can still match.
        if (completedAt != other.completedAt) return false
        if (lastVisitAt != other.lastVisitAt) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the content id rather than an id field. For example, content id 3 and user
        // id 4 give 31*3+4 = 97 after the second step.
        var result = getAbstractContentId.hashCode()
        result = 31 * result + getAbstractUserId.hashCode()
        result = 31 * result + completation
        result = 31 * result + isCompleted.hashCode()
        // An absent date adds 0 at its step instead of calling hashCode on null.
        result = 31 * result + (completedAt?.hashCode() ?: 0)
        result = 31 * result + (lastVisitAt?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetAbstractUserPivotDetails(getAbstractContentId=$getAbstractContentId, getAbstractUserId=$getAbstractUserId, completation=$completation, isCompleted=$isCompleted, completedAt=$completedAt, lastVisitAt=$lastVisitAt, createdAt=$createdAt, updatedAt=$updatedAt)"
    }


}
