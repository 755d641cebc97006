/*
 * A SCORM v2 tree node as stored in the package data and the download metadata: the item and the
 * nodes under it.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScormV2Hierarchy(
    @SerializedName("item") val item: ScormV2Item,
    @SerializedName("children") val children: List<ScormV2Hierarchy>?
) : Serializable
