/*
 * Gson model of a push message's user, with a derived name for display.
 */
package ve.org.sim.teachlrapp.push

import com.google.gson.annotations.SerializedName

data class PushUser(
    @SerializedName("id") val id: Long,
    @SerializedName("username") val userName: String,
    @SerializedName("email") val email: String,
    @SerializedName("profile") val profile: PushUserProfile?
) {

    /**
     * Yields "name lastName" when both are set, otherwise name, and otherwise userName, including
     * when profile is null.
     */
    val displayName: String
        get() = profile?.run {
            if (name != null && lastName != null) {
                String.format("%s %s", name, lastName)
            } else {
                name ?: userName
            }
        } ?: userName
}
