/*
 * Describes one expiration entry with its date, place counts, a current flag and a course id,
 * parsed from JSON. It is Serializable, so it can be written through Java serialization, and Date
 * supports that too.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class Expiration : Serializable {

    @SerializedName("id")
    private val id: Long = 0

    /**
     * This is nullable, so a missing date leaves null, which equals another null and hashes as 0.
     */
    @SerializedName("expiration_date")
    private val expirationDate: Date? = null

    @SerializedName("total_places")
    private val totalPlaces = 0

    /**
     * Read by callers alongside blockedPlaces; both default to 0 when the key is absent.
     */
    @SerializedName("remaining_places")
    val remainingPlaces = 0

    @SerializedName("blocked_places")
    val blockedPlaces = 0

    /**
     * This is private, so isCurrent() is its only outside accessor.
     */
    @SerializedName("current")
    private val current: Boolean = false

    @SerializedName("course_id")
    private val courseId: Long = 0

    fun isCurrent(): Boolean {
        return current
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Expiration) return false

        if (id != other.id) return false
        if (expirationDate != other.expirationDate) return false
        if (totalPlaces != other.totalPlaces) return false
        if (remainingPlaces != other.remainingPlaces) return false
        if (blockedPlaces != other.blockedPlaces) return false
        if (current != other.current) return false
        if (courseId != other.courseId) return false

        return true
    }

    /**
     * Example: id 0 and a null date give 0 after two steps; totalPlaces 10 then yields 10, and
     * remainingPlaces 4 yields 314.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (expirationDate?.hashCode() ?: 0)
        result = 31 * result + totalPlaces
        result = 31 * result + remainingPlaces
        result = 31 * result + blockedPlaces
        result = 31 * result + current.hashCode()
        result = 31 * result + courseId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Expiration(id=$id, expirationDate=$expirationDate, totalPlaces=$totalPlaces, remainingPlaces=$remainingPlaces, blockedPlaces=$blockedPlaces, current=$current, courseId=$courseId)"
    }


}
