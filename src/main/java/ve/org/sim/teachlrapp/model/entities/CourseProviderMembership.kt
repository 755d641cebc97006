/*
 * Holds one membership record that Gson reads from snake_case JSON keys, and offers one shared
 * placeholder value.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

data class CourseProviderMembership(
    @SerializedName("id") val id: Long,
    @SerializedName("created_at") private val createdAt: Date,
    @SerializedName("updated_at") private val updatedAt: Date?,
    @SerializedName("user_id") private val userId: Long,
    @SerializedName("member") val member: Boolean
):Serializable {
    companion object {
        /**
         * Placeholder with -1 ids and member false; its createdAt is fixed once, when the
         * companion is first loaded.
         */
        val empty = CourseProviderMembership(-1, Date(), null, -1, false)
    }
}
