/*
 * Gson-mapped, Serializable record of one user's completion value. id and userId are private and
 * are filled only when Gson deserializes the JSON. completation can be read from outside but is
 * set only inside the class.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Completion information for a user.
 */
class UserInfo : Serializable {
    @SerializedName("id")
    private var id: Long = 0

    @SerializedName("user_id")
    private var userId: Long = 0

    /**
     * @return the completion value
     */
    @SerializedName("completation")
    var completation: Int = 0
        /**
         * With the setter private, only Gson, which writes fields by reflection, changes this
         * value after construction.
         */
        private set

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is UserInfo) return false
        return id == obj.id &&
            userId == obj.userId &&
            completation == obj.completation
    }

    /**
     * Example: id 1, userId 2 and completation 50 give 1, then 31*1+2 = 33, then 31*33+50 = 1073.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + completation
        return result
    }

    override fun toString(): String =
        "UserInfo(id=$id, userId=$userId, completation=$completation)"
}
