/*
 * Gson payload of an announcement push, carrying only its title.
 */
package ve.org.sim.teachlrapp.push

import com.google.gson.annotations.SerializedName

data class PushAnnouncement(
    @SerializedName("title") val title: String?
)
