/*
 * Holds one review with its text, a score kept as a string, and the reviewer. It is decoded by
 * Gson and can pass through Java serialization.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.remote.RemoteUser

data class Review(
    @SerializedName("id")
    override val id: Long,
    @SerializedName("review")
    val review: String,
    @SerializedName("score")
    val score: String,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("user")
    val user: RemoteUser?
) : Identifiable, Serializable {

    /**
     * True only when userId is 0 and user is null together. A review with userId 0 but an embedded
     * user still counts as named.
     */
    val isAnonymous: Boolean
        get() = userId == 0L && user == null
}
