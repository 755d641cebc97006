/*
 * Logout request body that carries the Firebase value and a device type, which defaults to
 * "android".
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

data class LogoutParams(
    @SerializedName("firebase")
    val firebase: String = "",
    @SerializedName("type")
    val type: String = "android"
)
