/*
 * Lists the announcements of a course (item_announcement): title, publication date and the HTML
 * description shown as styled text.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.academiaccu.R
import java.text.DateFormat
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.Announcement

class AnnouncementsAdapter : OnDemandAdapter<Announcement, AnnouncementsAdapter.AnnouncementViewHolder>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_announcement

    override fun createViewHolder(view: View, viewType: Int) = AnnouncementViewHolder(view)

    class AnnouncementViewHolder(itemView: View) : OnDemandViewHolder<Announcement>(itemView) {
        private val title: TextView = itemView.findViewById(R.id.title)
        private val date: TextView = itemView.findViewById(R.id.date)
        private val description: TextView = itemView.findViewById(R.id.description)

        override fun bindItem(item: Identifiable) {
            // The cast throws ClassCastException if anything but an Announcement is bound.
            item as Announcement
            title.text = item.title
            // A null creation date leaves the date text empty. Otherwise the date is formatted in
            // the default locale's MEDIUM style.
            date.text = item.createdAt?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }
            // A null description is parsed as empty HTML. Compact mode separates block elements
            // with single line breaks.
            description.text = HtmlCompat.fromHtml(item.description ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
            // Colours are applied only when an organization is set.
            organization?.let {
                title.setTextColor(it.getHexColorInt())
                // Color.parseColor throws on a malformed string, so colorFontHf and fontColor must
                // hold colour strings such as #RRGGBB.
                date.setTextColor(Color.parseColor(it.colorFontHf))
                description.setTextColor(Color.parseColor(it.fontColor))
            }
        }
    }
}
