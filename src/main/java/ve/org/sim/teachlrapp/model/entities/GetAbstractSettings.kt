/*
 * Holds the integration settings nested in GetAbstractData, read from JSON by Gson: timestamps, an
 * ubits_id value, an SSO flag and two string options. equals and hashCode cover all seven
 * properties in the same order. Two settings objects that differ only in updatedAt are therefore
 * unequal, and so is any GetAbstractData holding them.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

class GetAbstractSettings {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("created_at")
    lateinit var createdAt: Date

    @SerializedName("updated_at")
    lateinit var updatedAt: Date

    @SerializedName("ubits_id")
    var ubitsId: Long = 0L

    /**
     * The property name already starts with is, so its getter keeps that name, while the JSON key
     * stays attempt_sso.
     */
    @SerializedName("attempt_sso")
    var isAttemptSSO: Boolean = false

    /**
     * Stores whatever string Gson reads; no set of allowed values is checked here.
     */
    @SerializedName("library_visibility")
    lateinit var libraryVisibility : String

    @SerializedName("connection_name")
    lateinit var connectionName : String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAbstractSettings) return false

        if (id != other.id) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (ubitsId != other.ubitsId) return false
        if (isAttemptSSO != other.isAttemptSSO) return false
        if (libraryVisibility != other.libraryVisibility) return false
        if (connectionName != other.connectionName) return false

        return true
    }

    override fun hashCode(): Int {
        // With id 1 the result starts at 1, then becomes 31 plus the createdAt hash at the next
        // step.
        var result = id.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + ubitsId.hashCode()
        result = 31 * result + isAttemptSSO.hashCode()
        result = 31 * result + libraryVisibility.hashCode()
        result = 31 * result + connectionName.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetAbstractSettings(id=$id, createdAt=$createdAt, updatedAt=$updatedAt, courseraId=$ubitsId, attemptSSO=$isAttemptSSO, libraryVisibility=$libraryVisibility, connectionName=$connectionName)"
    }


}
