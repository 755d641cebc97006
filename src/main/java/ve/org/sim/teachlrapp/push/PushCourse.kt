/*
 * Gson payload of a course push: its title and its slug.
 */
package ve.org.sim.teachlrapp.push

import com.google.gson.annotations.SerializedName

data class PushCourse(
    @SerializedName("title") val title: String?,
    @SerializedName("slug") val slug: String?
)
