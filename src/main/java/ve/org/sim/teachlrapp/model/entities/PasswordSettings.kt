/*
 * Holds two password-related flags that Gson reads from the strong_password and
 * enable_forget_password_option JSON keys.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

data class PasswordSettings(@SerializedName("strong_password") val strongPassword: Boolean,
                            @SerializedName("enable_forget_password_option") val enableForgetPasswordOption: Boolean)
