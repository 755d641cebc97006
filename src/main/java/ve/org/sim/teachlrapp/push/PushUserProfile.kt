/*
 * Gson model of a user's profile, whose nullable name and last_name feed PushUser.displayName.
 */
package ve.org.sim.teachlrapp.push

import com.google.gson.annotations.SerializedName

data class PushUserProfile(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("picture") val picture: String,
    @SerializedName("user_id") val userId: Long
)
