/*
 * Carries one user's progress on one content item, linked by getAbstractUserId and
 * getAbstractContentId, with a completion value, a completed flag and four timestamps that Gson
 * reads from JSON. It implements Identifiable. createdAt and updatedAt are lateinit and non-null,
 * so equals, hashCode and toString need them set; completedAt and lastVisitAt are nullable, as in
 * GetAbstractUserPivotDetails, since an unfinished or unvisited item has none.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

import ve.org.sim.teachlrapp.core.model.Identifiable

class GetAbstractPivotDetails : Identifiable {

    /**
     * Has no SerializedName, so Gson binds it to the JSON key matching the field name, id.
     */
    override var id: Long = 0L

    @SerializedName("getabstract_user_id")
    var getAbstractUserId: Long = 0L

    @SerializedName("getabstract_content_id")
    var getAbstractContentId: Long = 0L

    /**
     * Gson fills this only through the key spelled completation; changing that annotation value
     * leaves it at 0. The Int is stored as received, with no range check.
     */
    @SerializedName("completation")
    var completation: Int = 0

    @SerializedName("is_completed")
    var isCompleted: Boolean = false

    /**
     * Null until the item is finished.
     */
    @SerializedName("completed_at")
    var completedAt: Date? = null

    @SerializedName("last_visit_at")
    var lastVisitAt: Date? = null

    @SerializedName("created_at")
    lateinit var createdAt: Date

    @SerializedName("updated_at")
    lateinit var updatedAt: Date

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAbstractPivotDetails) return false

        if (id != other.id) return false
        if (getAbstractUserId != other.getAbstractUserId) return false
        if (getAbstractContentId != other.getAbstractContentId) return false
        if (completation != other.completation) return false
        if (isCompleted != other.isCompleted) return false
        if (completedAt != other.completedAt) return false
        if (lastVisitAt != other.lastVisitAt) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    override fun hashCode(): Int {
        // With id 2 and both other ids 0, the result is 2, then 62, then 1922 before completation
        // is added.
        var result = id.hashCode()
        result = 31 * result + getAbstractUserId.hashCode()
        result = 31 * result + getAbstractContentId.hashCode()
        result = 31 * result + completation
        result = 31 * result + isCompleted.hashCode()
        result = 31 * result + (completedAt?.hashCode() ?: 0)
        result = 31 * result + (lastVisitAt?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetAbstractPivotDetails(id=$id, getAbstractUserId=$getAbstractUserId, getAbstractContentId=$getAbstractContentId, completation=$completation, isCompleted=$isCompleted, completedAt=$completedAt, lastVisitAt=$lastVisitAt, createdAt=$createdAt, updatedAt=$updatedAt)"
    }


}
