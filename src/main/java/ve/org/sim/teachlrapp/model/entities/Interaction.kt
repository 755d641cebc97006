/*
 * Represents a record that ties a user to an assignment, as Gson reads it: ids, an optional grade
 * and percentage kept as strings, timestamps and the list of Reply objects. Only createdAt and
 * replies are lateinit, while grade, gradePerc, gradedAt and updatedAt may be null. equals and
 * hashCode cover all nine properties in the same order, the full replies list included.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

class Interaction {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("assignment_id")
    var assignmentId: Long = 0

    @SerializedName("user_id")
    var userId: Long = 0

    /**
     * Kept as text, so equality compares strings: "90" and "90.0" count as different grades.
     */
    @SerializedName("grade")
    var grade: String? = null

    @SerializedName("grade_perc")
    var gradePerc: String? = null

    @SerializedName("graded_at")
    var gradedAt: Date? = null

    @SerializedName("created_at")
    lateinit var createdAt: Date

    @SerializedName("updated_at")
    var updatedAt: Date? = null

    @SerializedName("replies")
    lateinit var replies: List<Reply>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Interaction) return false

        if (id != other.id) return false
        if (assignmentId != other.assignmentId) return false
        if (userId != other.userId) return false
        if (grade != other.grade) return false
        if (gradePerc != other.gradePerc) return false
        if (gradedAt != other.gradedAt) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        // Replies compare in order through Reply.equals, so adding or reordering a reply makes two
        // records unequal.
        if (replies != other.replies) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + assignmentId.hashCode()
        result = 31 * result + userId.hashCode()
        // A null grade adds 0. For example, id 1 with assignmentId 0 and userId 0 gives 961 before
        // this step, and a null grade turns that into 29791.
        result = 31 * result + (grade?.hashCode() ?: 0)
        result = 31 * result + (gradePerc?.hashCode() ?: 0)
        result = 31 * result + (gradedAt?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + replies.hashCode()
        return result
    }

    override fun toString(): String {
        return "Interaction(id=$id, assignmentId=$assignmentId, userId=$userId, grade=$grade, gradePec=$gradePerc, gradedAt=$gradedAt, createdAt=$createdAt, updatedAt=$updatedAt, replies=$replies)"
    }


}
