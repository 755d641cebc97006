/*
 * The json_data of a SCORM v2 lesson: package id and folder, the course's package identifier, the
 * file urls to download and the tree of items. toMultiScormData flattens the tree into list rows,
 * a node with children giving a title row (type 1) before its children.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScormV2JsonData(
    @SerializedName("id") val scormId: Long,
    @SerializedName("package_folder") val packageFolder: String?,
    @SerializedName("course_identifier") val courseIdentifier: String?,
    @SerializedName("config_json") val configJson: Long?,
    @SerializedName("scos") val scos: Int?,
    @SerializedName("urls") val urls: List<String>?,
    @SerializedName("hierarchy") val hierarchy: List<ScormV2Hierarchy>
) : Serializable {

    companion object {
        fun toMultiScormData(hierarchy: List<ScormV2Hierarchy>?): List<MultiScormData> =
            hierarchy.orEmpty().flatMap { node ->
                if (node.children.isNullOrEmpty()) listOf(MultiScormData(0, node.item))
                else listOf(MultiScormData(1, node.item)) + toMultiScormData(node.children)
            }
    }
}
