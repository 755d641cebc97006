/*
 * Models a UBITS course entry in a catalog page, sharing the core fields of UbitsCourses but
 * carrying catalog details and an optional list of users.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.util.Date

import ve.org.sim.teachlrapp.core.model.Identifiable

/**
 * users is nullable, so a missing or null users key still parses, and details uses
 * CatalogUbitsDetails rather than the progress details.
 */
data class UbitsCoursesData(
    @SerializedName("id") override val id: Long,
    @SerializedName("created_at") val createdAt: Date,
    @SerializedName("updated_at") val updatedAt: Date,
    @SerializedName("ubits_id") val ubitsId: Long,
    @SerializedName("catalog_id") val catalogId: Long,
    @SerializedName("deep_link") val deepLink: String,
    @SerializedName("num_users") val numUsers: Long,
    @SerializedName("num_careers") val numCareers: Int,
    @SerializedName("is_public") val isPublic: Boolean,
    @SerializedName("details") val details: CatalogUbitsDetails,
    @SerializedName("users") val users: List<UsersUbits>?
) : Identifiable
