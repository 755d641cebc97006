/*
 * Gson payload of a diploma push: an id and title, both nullable.
 */
package ve.org.sim.teachlrapp.push

import com.google.gson.annotations.SerializedName

data class PushDiploma(
    @SerializedName("id") val id: Long?,
    @SerializedName("title") val title: String?
)
