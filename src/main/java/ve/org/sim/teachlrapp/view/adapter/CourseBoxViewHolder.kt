/*
 * Library box of a course (item_course_box): cover, title and headline, a check mark when the
 * signed-in user takes or teaches it, and a lock over blocked courses.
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
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.User

class CourseBoxViewHolder(itemView: View) : OnDemandViewHolder<Course>(itemView) {
    var user: User? = null
    private val image: ImageView = itemView.findViewById(R.id.image)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val headline: TextView = itemView.findViewById(R.id.headline)
    private val checkMark: ImageView = itemView.findViewById(R.id.checkMark)
    private val blockOverlay: View = itemView.findViewById(R.id.blockOverlay)
    val box: CardView = itemView.findViewById(R.id.box)
    /**
     * The corner radius is read once per holder rather than on every bind.
     */
    private val cornerRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)

    override fun bindItem(item: Identifiable) {
        item as Course
        // Precondition: organization must be set with valid colorBg, fontColor and colorFontHf
        // strings, because they are parsed without a null check.
        box.setCardBackgroundColor(Color.parseColor(organization?.colorBg))
        title.setTextColor(Color.parseColor(organization?.fontColor))
        headline.setTextColor(Color.parseColor(organization?.colorFontHf))
        title.text = item.title
        headline.text = item.headLine
        // Both overlays are set one way or the other on every bind, so a recycled box never keeps
        // a check mark or lock from another course.
        checkMark.visibility = if (item.isSharedWithUsers) View.VISIBLE else View.GONE
        blockOverlay.visibility = if (item.isBlocked) View.VISIBLE else View.GONE
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image.
        // thumbnail(0.2f) first shows a copy at 20% of the target size while the full image loads.
        GlideApp.with(itemView.context)
            .load(item.getCoverUrl())
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .thumbnail(0.2f)
            .into(image)
    }
}
