/*
 * The json_data of a SCORM (v1) lesson: the package's playable files.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScormJsonData(
    @SerializedName("items") val items: List<ScormFile>?
) : Serializable
