/*
 * Binds a video conference into a themed card. The start time is parsed from a UTC string, shown
 * as a local date and time in two chips, and compared with now to decide whether the join button
 * is enabled. Whether the current user is a guest selects the guest or host badge and relaxes the
 * timing rule for hosts. The chip colors, the duration line with its colored guest count, and the
 * link and button tints sit inside organization?.run, so they are skipped when organization is
 * null.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.model.entities.VideoConference
import ve.org.sim.teachlrapp.view.widgets.tintView

class VideoConferenceListViewHolder(itemView: View) : ListViewHolder<VideoConference>(itemView) {
    private val container: MaterialCardView = itemView.findViewById(R.id.videoConferenceContainer)
    private val coverImage: ImageView = itemView.findViewById(R.id.image)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val dateChip: Chip = itemView.findViewById(R.id.dateChip)
    private val timeChip: Chip = itemView.findViewById(R.id.timeChip)
    private val duration: TextView = itemView.findViewById(R.id.duration)
    private val link: TextView = itemView.findViewById(R.id.link)
    private val actionButton: MaterialButton = itemView.findViewById(R.id.actionButton)
    private val guestBadge: TextView = itemView.findViewById(R.id.guestBadge)

    private val coverRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)

    /**
     * These formatters use the default locale and time zone, so the instant parsed from UTC is
     * displayed in the device's local time.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    /**
     * Start dates arrive as "yyyy-MM-dd HH:mm:ss" text. Fixing this parser's zone to UTC makes
     * parse read them as UTC instead of device time.
     */
    private val utcFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }


    override fun bind(item: VideoConference) {
        // Colors
        val cardBackground = Color.parseColor(organization?.colorBg)

        container.setCardBackgroundColor(cardBackground)

        // Dates and times
        val date = utcFormat.parse(item.startDate) ?: Date()
        // Without a current user, the viewer is treated as host rather than guest.
        val isGuest = currentUser?.let { item.isGuest(it.id) } ?: false

        // Texts
        title.text = item.title
        title.setTextColor(Color.parseColor(organization?.fontColor))

        timeChip.text = timeFormat.format(date) + " (${languageVars?.translate("broadcast_module.local_time")})"
        timeChip.setTextColor(Color.parseColor(organization?.fontColor))

        // useAlternateLink picks which of the two links is displayed.
        link.text = if (item.useAlternateLink) item.alternateLink else item.link
        actionButton.text = languageVars?.translate("broadcast_module.get_in")?.uppercase(Locale.getDefault())
        // A conference starting today shows the translated word for today instead of a formatted
        // date.
        dateChip.text = if (DateUtils.isToday(date.time)) languageVars?.translate("today") else dateFormat.format(date)

        guestBadge.text = if (isGuest) languageVars?.translate("broadcast_module.guest") else languageVars?.translate("broadcast_module.host")

        // Cover image
        GlideApp.with(itemView.context)
            .load(item.image)
            .transform(RoundedCorners(coverRadius))
            .thumbnail(0.2f)
            .into(coverImage)

        // Check the time difference
        val now = Date()
        // The difference is converted to whole hours, truncated toward zero. A start 90 minutes
        // away gives 1, and one that has already begun gives zero or a negative number.
        val dayDiff = TimeUnit.HOURS.convert(date.time - now.time, TimeUnit.MILLISECONDS)
        // Hosts can always press the button. Guests can press it only when the hour count is at
        // most 1: 119 minutes ahead gives 1 and enables it, while 120 minutes gives 2 and disables
        // it.
        actionButton.isEnabled = dayDiff <= 1 || !isGuest

        // Theme
        organization?.run {
            // Duration and guests
            val formattedDuration = if (item.duration >= 60) "${item.duration / 60} h ${item.duration % 60} min" else "${item.duration} min"

            // Chips for today's conferences take the organization color; chips for other days use
            // the app's primary variant color.
            if (DateUtils.isToday(date.time)) {
                ColorStateList.valueOf(getHexColorInt()).apply {
                    dateChip.chipBackgroundColor = this
                    timeChip.chipBackgroundColor = this
                }
            } else {
                ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.colorPrimaryVariant)).apply {
                    dateChip.chipBackgroundColor = this
                    timeChip.chipBackgroundColor = this
                }
            }

            // Duration followed by the guest count in its own color span
            duration.setTextColor(Color.parseColor(fontColor))
            val formattedGuests = SpannableStringBuilder().apply {
                append("${languageVars?.translate("duration")}: $formattedDuration,")
                append(" ")
                val color = Color.parseColor(fontColor)
                val subStringSpan = ForegroundColorSpan(color)
                // start marks where the guest text begins, so the span covers only the guest part
                // and not the duration prefix.
                val start = this.length
                // Counts of zero and above one use the plural label, and exactly one uses the
                // singular. A count of 0 gives the plural label followed by ": 0".
                val subStringVal = if (item.guestCount > 1 || item.guestCount == 0) "${languageVars?.translate("broadcast_module.guests")}: ${item.guestCount}" else "${languageVars?.translate("broadcast_module.guest")}: ${item.guestCount}"
                append(subStringVal)
                // SPAN_INCLUSIVE_EXCLUSIVE would extend the span over text inserted at its start,
                // but not over text inserted at its end.
                setSpan(subStringSpan, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // SpannedString copies the built text and its color span into an immutable value for
            // the view.
            duration.text = SpannedString(formattedGuests)

            link.setTextColor(getHexColorInt())
            actionButton.tintView(getHexColorInt())
        }

        // The cover accepts clicks only when a meeting URL or a recording URL is present.
        coverImage.isClickable = item.meetingUrl != null || item.recordingUrl != null

        link.visibility = if (item.showLink) View.VISIBLE else View.GONE
    }
}
