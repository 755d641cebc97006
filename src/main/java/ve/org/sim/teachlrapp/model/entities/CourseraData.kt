/*
 * Holds an organization's Coursera settings; only the enabled flag and nested settings can be read
 * from outside the class.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

data class CourseraData(
    @SerializedName("id") private var id: Long,
    @SerializedName("organization_id") private var organizationId: Long,
    @SerializedName("enabled") val isEnabled: Boolean,
    @SerializedName("users_sync") private var userSync: Boolean,
    @SerializedName("contents_sync") private var contentsSync: Boolean,
    @SerializedName("attempt_sso") private var attemptSSO: Boolean,
    @SerializedName("settings") val settings: CourseraSettings
)
