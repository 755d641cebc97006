/*
 * Parses a one-field token-login response whose only content is a status flag, which defaults to
 * false when the key is missing.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

class CustomTokenLogin {

    @SerializedName("status")
    val status: Boolean = false


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomTokenLogin) return false

        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // The Boolean hash is 1231 for true and 1237 for false.
        return status.hashCode()
    }

    override fun toString(): String {
        return "CustomTokenLogin(status=$status)"
    }


}
