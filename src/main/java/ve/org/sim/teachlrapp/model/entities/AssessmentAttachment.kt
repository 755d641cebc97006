/*
 * A file attached to an assessment question or used as its resource.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AssessmentAttachment(val url: String, val title: String?, @SerializedName("resource_id") val resourceId: String) : Serializable
