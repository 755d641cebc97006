/*
 * Wraps a single JSON status flag; equality and hashing depend on it alone, so any two instances
 * with the same flag are equal.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

class CustomText {

    @SerializedName("status")
    val status: Boolean = false


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomText) return false

        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        return status.hashCode()
    }

    override fun toString(): String {
        return "CustomText(status=$status)"
    }

}
