/*
 * Reply of the profile call: value is the user's fresh token.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

data class TokenResponse(@SerializedName("value") val value: String)
