/*
 * Gson payload of a content push: a title and body text.
 */
package ve.org.sim.teachlrapp.push

import com.google.gson.annotations.SerializedName

data class PushContent(
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?
)
