/*
 * Cell of the badges grid (item_badge): the badge image over its name.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.academiaccu.R
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.model.entities.Badge

class BadgeListViewHolder(itemView: View) : ListViewHolder<Badge>(itemView) {
    private val image: ImageView = itemView.findViewById(R.id.image)
    private val title: TextView = itemView.findViewById(R.id.title)

    /**
     * Reached through the base holder, once for each badge bound to this cell.
     */
    override fun bind(item: Badge) {
        title.text = item.name
        // Skipped without an organization. fontColor must be a valid colour string, or parseColor
        // throws.
        organization?.let { title.setTextColor(Color.parseColor(it.fontColor)) }
        // Glide loads the image asynchronously. Starting a new load into the same ImageView
        // replaces the previous request, so a recycled cell does not end up with an earlier badge.
        GlideApp.with(itemView.context).load(item.image).into(image)
    }
}
