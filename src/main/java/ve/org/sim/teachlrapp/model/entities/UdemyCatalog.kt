package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import ve.org.sim.teachlrapp.core.model.Identifiable

data class UdemyCatalog(
    @SerializedName("data")
    val data : List<UdemyCoursesData>,
    override val id: Long
):
    Identifiable
