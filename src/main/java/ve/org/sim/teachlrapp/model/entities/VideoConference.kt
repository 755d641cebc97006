/*
 * A meeting of the user: when it starts (startDate, UTC "yyyy-MM-dd HH:mm:ss"), its length in
 * minutes, the links to join it and its recording. hosts and guests tell the user's part in it.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import ve.org.sim.teachlrapp.core.model.Identifiable

data class VideoConference(
    override val id: Long,
    val title: String,
    val startDate: String,
    val image: String?,
    val duration: Int,
    val guestCount: Int,
    val link: String?,
    val alternateLink: String?,
    val useAlternateLink: Boolean,
    val showLink: Boolean,
    val meetingUrl: String?,
    val recordingUrl: String?,
    val isExternal: Boolean,
    val externalUrl: String?,
    val joinUrl: String?,
    val startUrl: String?,
    val videoUrl: String?,
    val promoVideoType: PromoVideoType?,
    val recording: Recording?,
    val hosts: List<Long>?,
    val guests: List<Long>?
) : Identifiable, Serializable {
    fun isTeacher(userId: Long) = hosts?.contains(userId) == true
    fun isGuest(userId: Long) = guests?.contains(userId) == true
}
