/*
 * Body carrying the ids of the elective courses chosen for a career.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.annotations.SerializedName

data class CareerAssignationParams(
    @SerializedName("courses")
    val courses: List<Long>
) {
    companion object {
        fun fromCourseIds(ids: List<Long>) = CareerAssignationParams(ids)
    }
}
