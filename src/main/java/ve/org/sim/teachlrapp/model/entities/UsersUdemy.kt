/*
 * Gson-mapped link between a user (user_id) and the record named by udemy_id, with timestamps, a
 * member flag and pivot details. Only id is exposed, through Identifiable; the private fields are
 * read only by equals, hashCode and toString.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable

/**
 * Represents a Coursera user association.
 */
class UsersUdemy : Serializable, Identifiable {
    /**
     * Defaults stand until Gson fills the fields, so keys absent from the response keep 0, null or
     * false.
     */
    @SerializedName("id")
    override var id: Long = 0

    @SerializedName("created_at")
    private var createdAt: Date? = null

    @SerializedName("updated_at")
    private var updatedAt: Date? = null

    @SerializedName("udemy_id")
    private var udemyId: Long = 0

    @SerializedName("user_id")
    private var userId: Long = 0

    @SerializedName("member")
    private var member: Boolean = false

    @SerializedName("pivot")
    private var userPivot: UdemyUserPivotDetails? = null


    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is UsersUdemy) return false
        return id == obj.id &&
            createdAt == obj.createdAt &&
            updatedAt == obj.updatedAt &&
            udemyId == obj.udemyId &&
            userId == obj.userId &&
            member == obj.member &&
            userPivot == obj.userPivot
    }

    /**
     * Combines the seven fields used by equals, so equal records hash alike. With all defaults,
     * the false member gives 1237 and the null pivot a final 31 × 1237 = 38347.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + udemyId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + member.hashCode()
        result = 31 * result + (userPivot?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "UsersUdemy(id=$id, createdAt=$createdAt, updatedAt=$updatedAt, " +
            "udemyId=$udemyId, userId=$userId, member=$member, userPivot=$userPivot)"
}
