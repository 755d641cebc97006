/*
 * Binds a catalog course item into a card. The card and text colors come from the organization's
 * theme strings. The title and the joined instructor names fill the text views, a check mark shows
 * when the item has users, and the cover is loaded with center-crop and rounded corners. bindItem
 * receives a general Identifiable and casts it, so the caller must pass only course-data items, or
 * the cast throws.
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
import ve.org.sim.teachlrapp.model.entities.UdemyCoursesData
import ve.org.sim.teachlrapp.model.entities.User

class UdemyCatalogViewHolder(itemView: View) : OnDemandViewHolder<UdemyCoursesData>(itemView) {
    /**
     * Current user.
     */
    var user: User? = null

    private val coverImage: ImageView = itemView.findViewById(R.id.image)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val headline: TextView = itemView.findViewById(R.id.headline)
    private val checkMark: ImageView = itemView.findViewById(R.id.checkMark)
    private val blockOverlay: View = itemView.findViewById(R.id.blockOverlay)
    val card: CardView = itemView.findViewById(R.id.box)

    /**
     * Corner radius in pixels, read once per holder from the dimension resource and reused for
     * every cover load.
     */
    private val coverRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)

    override fun bindItem(item: Identifiable) {
        item as UdemyCoursesData
        // Theme
        val cardBackground = Color.parseColor(organization?.colorBg)
        val textColor = Color.parseColor(organization?.fontColor)
        val secondaryTextColor = Color.parseColor(organization?.colorFontHf)

        // Colors
        card.setCardBackgroundColor(cardBackground)
        title.setTextColor(textColor)
        headline.setTextColor(secondaryTextColor)

        // Texts
        title.text = item.details.title
        // joinToString uses its default ", " separator, so instructors ["A", "B"] show as "A, B",
        // and an empty list leaves the headline empty.
        headline.text = item.details.instructors.joinToString { it }

        // The check mark shows only when the users list exists and has at least one entry; a null
        // or an empty list hides it.
        checkMark.visibility = if (item.users?.isEmpty() == false) View.VISIBLE else View.GONE
        // Catalog cards never show the blocked overlay, and setting it on every bind keeps a
        // reused view from keeping a visible overlay.
        blockOverlay.visibility = View.GONE

        // thumbnail(0.2f) first shows a copy at a fifth of the full size while the full cover
        // loads into coverImage.
        GlideApp.with(itemView.context)
            .load(item.details.cover)
            .transform(CenterCrop(), RoundedCorners(coverRadius))
            .thumbnail(0.2f)
            .into(coverImage)
    }
}
