/*
 * Represents the link record between a user and a content item as parsed from JSON, with a
 * completation figure, a completed flag, and completion, visit, creation and update timestamps.
 * Every field is private and no accessor is defined. Instances can therefore only be compared,
 * hashed or printed, and each of those operations covers all eight fields in declaration order.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date

class CourseraUserPivotDetails {

    @SerializedName("coursera_content_id")
    private val courseraContentId: Long = 0

    @SerializedName("coursera_user_id")
    private val courseraUserId: Long = 0

    @SerializedName("completation")
    private val completation = 0

    @SerializedName("is_completed")
    private val isCompleted: Boolean = false

    /**
     * Both this date and lastVisitAt are nullable, unlike the lateinit creation and update dates.
     * A null here contributes 0 to hashCode, and two nulls compare equal.
     */
    @SerializedName("completed_at")
    private val completedAt: Date? = null

    @SerializedName("last_visit_at")
    private val lastVisitAt: Date? = null

    /**
     * This is lateinit, so JSON without created_at or updated_at makes equals, hashCode and
     * toString throw UninitializedPropertyAccessException.
     */
    @SerializedName("created_at")
    private lateinit var createdAt: Date

    @SerializedName("updated_at")
    private lateinit var updatedAt: Date

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CourseraUserPivotDetails) return false

        if (courseraContentId != other.courseraContentId) return false
        if (courseraUserId != other.courseraUserId) return false
        if (completation != other.completation) return false
        if (isCompleted != other.isCompleted) return false
        if (completedAt != other.completedAt) return false
        if (lastVisitAt != other.lastVisitAt) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = courseraContentId.hashCode()
        result = 31 * result + courseraUserId.hashCode()
        result = 31 * result + completation
        result = 31 * result + isCompleted.hashCode()
        result = 31 * result + (completedAt?.hashCode() ?: 0)
        result = 31 * result + (lastVisitAt?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        return result
    }


    override fun toString(): String {
        return "CourseraUserPivotDetails(courseraContentId=$courseraContentId, courseraUserId=$courseraUserId, completation=$completation, isCompleted=$isCompleted, completedAt=$completedAt, lastVisitAt=$lastVisitAt, createdAt=$createdAt, updatedAt=$updatedAt)"
    }


}
