/*
 * Holds one instructor's JSON fields; only name and title can be read from outside the class.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

data class CourseraInstructorsDetails(
    @SerializedName("photoUrl") private var photoUrl: String,
    @SerializedName("name") val instructorName: String,
    @SerializedName("title") val instructorTitle: String,
    @SerializedName("department") private var department: String
)
