/*
 * Library box of a GetAbstract catalog item (item_course_box): cover, title, headline and a check
 * mark when the item already has users.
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
import ve.org.sim.teachlrapp.model.entities.GetAbstractCoursesData
import ve.org.sim.teachlrapp.model.entities.User

/**
 * Binds one GetAbstract catalog entry into a library box. The card and text colours come from the
 * holder's organization, and the title, headline and cover come from the entry. A check mark
 * appears on entries that already have users. bindItem casts the Identifiable it receives, so this
 * holder may only be bound to GetAbstractCoursesData.
 */
class GetAbstractCatalogViewHolder(itemView: View) : OnDemandViewHolder<GetAbstractCoursesData>(itemView) {
    var user: User? = null
    private val image: ImageView = itemView.findViewById(R.id.image)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val headline: TextView = itemView.findViewById(R.id.headline)
    private val checkMark: ImageView = itemView.findViewById(R.id.checkMark)
    private val blockOverlay: View = itemView.findViewById(R.id.blockOverlay)
    val box: CardView = itemView.findViewById(R.id.box)
    /**
     * Read once per holder and reused by every bind to round the cover's corners.
     */
    private val cornerRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)

    override fun bindItem(item: Identifiable) {
        item as GetAbstractCoursesData
        box.setCardBackgroundColor(Color.parseColor(organization?.colorBg))
        title.setTextColor(Color.parseColor(organization?.fontColor))
        headline.setTextColor(Color.parseColor(organization?.colorFontHf))
        title.text = item.details.title
        headline.text = item.details.headline
        // Shown only when users is non-null and has at least one entry; a null list and an empty
        // list both hide the mark.
        checkMark.visibility = if (item.users?.isEmpty() == false) View.VISIBLE else View.GONE
        // Set on every bind, so a recycled holder never keeps a visible overlay.
        blockOverlay.visibility = View.GONE
        // Glide crops the cover to fill the view, then rounds it; thumbnail(0.2f) shows a copy at
        // 20% of the size until the full image arrives.
        GlideApp.with(itemView.context)
            .load(item.details.cover)
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .thumbnail(0.2f)
            .into(image)
    }
}
