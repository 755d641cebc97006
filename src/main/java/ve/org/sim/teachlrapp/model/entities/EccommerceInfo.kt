/*
 * Holds the e-commerce flags parsed from JSON and exposes the paid-course and free-course
 * Booleans. The overall status flag is private and feeds only equality, hashing and the string
 * form.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

class EccommerceInfo {

    @SerializedName("status")
    private val status: Boolean = false

    @SerializedName("paid_courses")
    val paidCourses: Boolean = false

    @SerializedName("free_courses")
    val freeCourses: Boolean = false


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EccommerceInfo) return false

        if (status != other.status) return false
        if (paidCourses != other.paidCourses) return false
        if (freeCourses != other.freeCourses) return false

        return true
    }

    /**
     * All three Booleans are folded in with factor 31. With every flag false the result is
     * (1237*31+1237)*31+1237, which is 1228341.
     */
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + paidCourses.hashCode()
        result = 31 * result + freeCourses.hashCode()
        return result
    }

    override fun toString(): String {
        return "EccommerceInfo(status=$status, paidCourses=$paidCourses, freeCourses=$freeCourses)"
    }

}
