/*
 * Wraps a JSON list of GetAbstractCoursesData under the "data" key. It implements Identifiable
 * with an id that has no annotation and defaults to 0.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable

class GetAbstractCatalog : Identifiable {

    @SerializedName("data")
    lateinit var data: List<GetAbstractCoursesData>

    @SerializedName("last_page")
    var lastPage: Int = 0

    override val id: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAbstractCatalog) return false

        // List equality compares element by element, using each element's own equals.
        if (data != other.data) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetAbstractCatalog(data=$data, id=$id)"
    }


}
