/*
 * Holds the UBITS connection settings, with timestamps, an SSO flag, a connection name and library
 * visibility kept as a raw string.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * The property courseraId is filled from the JSON key ubits_id.
 */
data class UbitsSettings(
    @SerializedName("id") val id: Long,
    @SerializedName("created_at") val createdAt: Date,
    @SerializedName("updated_at") val updatedAt: Date,
    @SerializedName("ubits_id") val courseraId: Long,
    @SerializedName("attempt_sso") val attemptSSO: Boolean,
    @SerializedName("library_visibility") val libraryVisibility: String,
    @SerializedName("connection_name") val connectionName: String
)
