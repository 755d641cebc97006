/*
 * One node of a SCORM v2 package tree: a title row, or a SCO the player opens from href under
 * the package folder. status and scoreRaw are filled from the user's tracking.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScormV2Item(
    @SerializedName("id") val id: Long?,
    @SerializedName("sco_id") val scoId: Long?,
    @SerializedName("identifier") val identifier: String,
    @SerializedName("title") val title: String?,
    @SerializedName("href") val href: String?,
    @SerializedName("lesson_status") var status: ScormFileV2Status?,
    @SerializedName("score_raw") var scoreRaw: String?
) : Serializable
