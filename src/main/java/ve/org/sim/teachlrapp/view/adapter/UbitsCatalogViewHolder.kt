/*
 * Binds a UBITS catalog course into a card. The colours come from the organization's three colour
 * strings, the text from catalogDetails, and the cover image is loaded through Glide. The check
 * mark flags courses that already have users, and the block overlay is always hidden by this
 * holder.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.UbitsCoursesData
import ve.org.sim.teachlrapp.model.entities.User

class UbitsCatalogViewHolder(itemView: View) : OnDemandViewHolder<UbitsCoursesData>(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.image)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val headlineView: TextView = itemView.findViewById(R.id.headline)
    private val checkMarkView: ImageView = itemView.findViewById(R.id.checkMark)
    private val blockOverlay: View = itemView.findViewById(R.id.blockOverlay)
    val box: CardView = itemView.findViewById(R.id.box)
    private val cornerRadius: Int = itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)
    var user: User? = null

    override fun bindItem(item: Identifiable) {
        item as UbitsCoursesData
        // Color.parseColor needs each string to be a colour such as "#RRGGBB". It throws
        // IllegalArgumentException for text it cannot parse.
        val colorBg = Color.parseColor(organization?.colorBg)
        val colorFont = Color.parseColor(organization?.fontColor)
        val colorFontHf = Color.parseColor(organization?.colorFontHf)
        box.setCardBackgroundColor(colorBg)
        titleView.setTextColor(colorFont)
        headlineView.setTextColor(colorFontHf)
        titleView.text = item.details.title
        headlineView.text = item.details.headline
        // Null and empty user lists both hide the mark, because a null result compared with false
        // is not equal. Only a non-empty list shows the mark.
        checkMarkView.visibility = if (item.users?.isEmpty() == false) View.VISIBLE else View.GONE
        // The overlay is reset on every bind, so a recycled holder never keeps an overlay from an
        // earlier row.
        blockOverlay.visibility = View.GONE

        // The image is cropped to fill the view, then its corners are rounded by cornerRadius
        // pixels. thumbnail(0.2f) shows a version at 20% of the size while the full image loads.
        GlideApp.with(itemView.context)
            .load(item.details.cover)
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .thumbnail(0.2f)
            .into(imageView)
    }
}
