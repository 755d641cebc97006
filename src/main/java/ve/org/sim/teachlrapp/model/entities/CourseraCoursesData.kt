/*
 * Describes one catalog course entry. Unlike CourseraCourses, it carries catalog details and an
 * optional users list in place of the blocked flag and pivot record, and it is Serializable.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

import ve.org.sim.teachlrapp.core.model.Identifiable

data class CourseraCoursesData(
    @SerializedName("id") override val id: Long,
    @SerializedName("created_at") private var createdAt: Date,
    @SerializedName("updated_at") private var updatedAt: Date,
    @SerializedName("coursera_id") private var courseraId: Long,
    @SerializedName("catalog_id") private var catalogId: Long,
    @SerializedName("deep_link") val deepLink: String,
    @SerializedName("num_users") private var numUsers: Long,
    @SerializedName("num_careers") private var numCareers: Int,
    @SerializedName("is_public") private var isPublic: Boolean,
    @SerializedName("details") val details: CatalogCourseraDetails,
    @SerializedName("users") val users: List<UsersCoursera>?
):Identifiable, Serializable
