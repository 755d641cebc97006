/*
 * Holds the decoded login reply. Gson fills the fields by reflection despite their private setters
 * and reads the user from "data", while equals, hashCode and toString compare, combine and print
 * all four fields.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

class LoginResponse {
    @SerializedName("data")
    lateinit var user: RemoteUser
        private set
    @SerializedName("token")
    var token: String? = null
        private set
    @SerializedName("error_info")
    var errorInfo: String? = null
        private set
    @SerializedName("first_login")
    var firstLogin: Boolean? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginResponse) return false

        if (user != other.user) return false
        if (token != other.token) return false
        if (errorInfo != other.errorInfo) return false
        if (firstLogin != other.firstLogin) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiply-by-31 step and counts a null as 0.
        var result = user.hashCode()
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (errorInfo?.hashCode() ?: 0)
        result = 31 * result + (firstLogin?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoginResponse(user=$user, token=$token, errorInfo=$errorInfo, isFirstLogin=$firstLogin)"
    }
}
