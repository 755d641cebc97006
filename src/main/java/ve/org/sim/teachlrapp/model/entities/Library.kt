/*
 * Holds a library's four flags as Gson reads them from JSON, exposing only the active and internal
 * flags through read-only getters.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

class Library {

    /**
     * Filled from the JSON key "status" and returned by isActive.
     */
    @SerializedName("status")
    private val active: Boolean = false

    @SerializedName("internal")
    private val internal: Boolean = false

    @SerializedName("home")
    private val home: Boolean = false

    @SerializedName("external")
    private val external: Boolean = false

    val isInternal: Boolean
        get() = internal

    val isActive: Boolean
        get() = active

    /**
     * All four flags decide equality and hashCode, including home and external, which have no
     * getter, so two libraries that differ only there are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Library) return false

        if (active != other.active) return false
        if (internal != other.internal) return false
        if (home != other.home) return false
        if (external != other.external) return false

        return true
    }

    override fun hashCode(): Int {
        var result = active.hashCode()
        result = 31 * result + internal.hashCode()
        result = 31 * result + home.hashCode()
        result = 31 * result + external.hashCode()
        return result
    }

    override fun toString(): String {
        return "Library(status=$active, internal=$internal, home=$home, external=$external)"
    }
}
