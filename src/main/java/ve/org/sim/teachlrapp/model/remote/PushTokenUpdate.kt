/*
 * Body that registers a push token, with type defaulting to "android" and firebaseProject naming
 * the Firebase project.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

data class PushTokenUpdate(
    @SerializedName("token")
    val token: String,
    @SerializedName("type")
    val type: String = "android",
    @SerializedName("firebase_project")
    val firebaseProject: String
)
