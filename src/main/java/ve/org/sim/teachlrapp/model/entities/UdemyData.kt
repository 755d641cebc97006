/*
 * Holds a Udemy integration record for an organization, with an enabled flag, user and content
 * sync flags, an SSO flag and nested UdemySettings.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

/**
 * attemptSSO also appears in UdemySettings, and the two values come from separate JSON objects.
 */
data class UdemyData(
    @SerializedName("id")
    val id : Long,
    @SerializedName("organization_id")
    val organizationId : Long,
    @SerializedName("enabled")
    val isEnabled : Boolean,
    @SerializedName("user_sync")
    val userSync : Boolean,
    @SerializedName("contents_sync")
    val contentsSync : Boolean,
    @SerializedName("attempt_sso")
    val attemptSSO : Boolean,
    @SerializedName("settings")
    val settings : UdemySettings
)
