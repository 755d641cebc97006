/*
 * Wraps a page of UdemyCoursesData with its lastPage number, and the id field has no annotation,
 * so Gson reads it from the JSON key id.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable

data class UdemyCatalog(
    @SerializedName("data")
    val data : List<UdemyCoursesData>,
    @SerializedName("last_page")
    val lastPage : Int,
    override val id: Long
):
    Identifiable
