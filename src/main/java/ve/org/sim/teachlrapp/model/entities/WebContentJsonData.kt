/*
 * The json_data of a web-content lesson: how its content is given, and the url for an iframe.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WebContentJsonData(
    @SerializedName("type") val type: WebContentType?,
    @SerializedName("url") val url: String?
) : Serializable
