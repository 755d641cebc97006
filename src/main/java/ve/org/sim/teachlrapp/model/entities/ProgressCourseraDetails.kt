/*
 * Progress details for one content item: timestamps, type, title text, instructors, slug, cover,
 * level and language. The server id satisfies Identifiable.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable

data class ProgressCourseraDetails(
        override val id: Long,
        @SerializedName("created_at") val createdAt: Date,
        @SerializedName("updated_at") val updatedAt: Date,
        @SerializedName("content_id") val contentId: String,
        @SerializedName("content_type") val contentType: String,
        @SerializedName("title") val title: String,
        @SerializedName("headline") val headline: String,
        @SerializedName("description") val description: String,
        @SerializedName("instructors") val instructors: ArrayList<CourseraInstructorsDetails>,
        @SerializedName("slug") val slug: String,
        @SerializedName("cover") val cover: String,
        @SerializedName("level") val level: String,
        @SerializedName("language") val lang: String
) : Identifiable
