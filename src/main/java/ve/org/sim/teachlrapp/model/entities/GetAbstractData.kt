/*
 * Maps an organization's integration record from JSON with Gson: flags for enablement, user and
 * content sync and SSO, plus a nested GetAbstractSettings object. equals and hashCode cover all
 * seven properties in the same order. Two records are equal only when their nested settings are
 * also equal. settings is lateinit and must be set before equals, hashCode or toString is called.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

class GetAbstractData {


    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("organization_id")
    var organizationId: Long = 0L

    @SerializedName("enabled")
    var isEnabled = false

    @SerializedName("user_sync")
    var userSync = false

    @SerializedName("contents_sync")
    var contentsSync = false

    @SerializedName("attempt_sso")
    var attemptSSO = false

    @SerializedName("settings")
    lateinit var settings: GetAbstractSettings

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAbstractData) return false

        if (id != other.id) return false
        if (organizationId != other.organizationId) return false
        if (isEnabled != other.isEnabled) return false
        if (userSync != other.userSync) return false
        if (contentsSync != other.contentsSync) return false
        if (attemptSSO != other.attemptSSO) return false
        // Delegates to GetAbstractSettings.equals, which compares every settings field, both
        // timestamps included.
        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + organizationId.hashCode()
        // A Boolean hashes to 1231 for true and 1237 for false, so each flag changes the result by
        // a fixed amount.
        result = 31 * result + isEnabled.hashCode()
        result = 31 * result + userSync.hashCode()
        result = 31 * result + contentsSync.hashCode()
        result = 31 * result + attemptSSO.hashCode()
        result = 31 * result + settings.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetAbstractData(id=$id, organizationId=$organizationId, isEnabled=$isEnabled, userSync=$userSync, contentsSync=$contentsSync, attemptSSO=$attemptSSO, settings=$settings)"
    }

}
