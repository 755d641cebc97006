/*
 * Holds the Gson-mapped fields of a push message and derives two values from them: a parsed
 * timestamp and a readable duration. parseDate joins the date text with the offset, then tries the
 * two UTC-based patterns from createDateFormats in order and returns the first result, or null if
 * both fail. durationText turns the minute count into hours and minutes.
 */
package ve.org.sim.teachlrapp.push

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

data class PushPayload(
    @SerializedName("course") val course: PushCourse?,
    @SerializedName("myself") val isForMyself: Boolean?,
    @SerializedName("user") val user: PushUser?,
    @SerializedName("certificate") val certificate: PushCertificate?,
    @SerializedName("nu_chapter") val nuChapter: Int?,
    @SerializedName("nu_content") val nuContent: Int?,

    @SerializedName("view") val view: String?,
    @SerializedName("chapter_content") val chapterContent: PushChapterContent?,
    @SerializedName("content") val content: PushContent?,
    @SerializedName("announcement") val announcement: PushAnnouncement?,
    @SerializedName("url") val url: String?,

    @SerializedName("date") val gmtTime: String?,
    @SerializedName("duration") val duration: Int?,  // Tiempo de duración en minutos
    @SerializedName("offset") val offset: String?,
    @SerializedName("topic") val topic: String?,
    @SerializedName("badge") val badge: PushBadge?,
    @SerializedName("chapter") val chapter: PushChapter?,
    @SerializedName("career") val career: PushCareer?,

    @SerializedName("diploma") val diploma: PushDiploma?,
    @SerializedName("days") val days: String?
) {

    /**
     * Builds new formatters on every call, so no SimpleDateFormat instance is shared between
     * calls. The pattern with a zone comes first, and the UTC zone only matters for text that
     * carries no offset.
     */
    private fun createDateFormats(): List<SimpleDateFormat> {
        return listOf(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"),  // con zona horaria
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"),   // sin zona horaria
        ).map { it.apply { timeZone = TimeZone.getTimeZone("UTC") } }
    }

    fun parseDate(): Date? {
        for (formatter in createDateFormats()) {
            try {
                // Spaces become 'T' and colons are removed from the offset, so an offset of
                // "+05:30" is appended as "+0530", the form the Z pattern reads.
                val dateString = "${gmtTime?.replace(" ", "T")}${offset?.replace(":", "")}"
                // A parse failure throws instead of returning null, and the catch below moves on
                // to the next pattern.
                return formatter.parse(dateString) ?: continue
            } catch (e: Exception) {
                continue
            }
        }
        return null
    }

    /**
     * For example, 135 gives "2 h 15 min" and 45 gives "45 min". A null or zero duration gives an
     * empty string.
     */
    val durationText: String get() {
        val m = duration ?: 0
        if (m == 0) return ""
        if (m >= 60) {
            val h = m / 60
            val min = m % 60
            return "$h h $min min"
        }
        return "$m min"
    }
}
