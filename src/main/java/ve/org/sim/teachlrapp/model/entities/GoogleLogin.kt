/*
 * Holds a Gson-read reply with a boolean status and a domain string. domain is lateinit and must
 * be filled before equals, hashCode or toString is called.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

class GoogleLogin {
    @SerializedName("status")
    var status: Boolean = false

    @SerializedName("domain")
    lateinit var domain : String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoogleLogin) return false

        if (status != other.status) return false
        if (domain != other.domain) return false

        return true
    }

    override fun hashCode(): Int {
        // true hashes to 1231, so status true with domain "a" gives 31*1231+97 = 38258.
        var result = status.hashCode()
        result = 31 * result + domain.hashCode()
        return result
    }

    override fun toString(): String {
        return "GoogleLogin(status=$status, domain=$domain)"
    }


}
