/*
 * Helpers for dates, sign-in fields and video streams.
 */
package ve.org.sim.teachlrapp.extensions

import vimeoextractor.VimeoVideo
import ve.org.sim.teachlrapp.model.entities.MissingField
import java.util.Calendar
import java.util.Date

/** The same day at 00:00 local time, so availability is compared by day. */
fun Date.normalizedDate(): Date = Calendar.getInstance().apply {
    time = this@normalizedDate
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}.time

fun MutableSet<MissingField>.addMissingField(isMissing: Boolean, vararg fields: MissingField) {
    if (isMissing) addAll(fields)
}

/** URL of the stream with the highest quality ("1080p" above "720p"). */
fun videoUrlOf(video: VimeoVideo): String? =
    video.streams.maxByOrNull { it.key.filter(Char::isDigit).toIntOrNull() ?: 0 }?.value
