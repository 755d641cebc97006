/*
 * One course of a career (item_career_course): cover and title, plus a check box that only the
 * electives selection shows, checked and locked for electives the user already chose.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.Course

class CareerCourseViewHolder(itemView: View) : OnDemandViewHolder<Course>(itemView) {
    private val cover: ImageView = itemView.findViewById(R.id.cover)
    private val title: TextView = itemView.findViewById(R.id.title)
    val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)

    override fun bindItem(item: Identifiable) {
        item as Course
        title.text = item.title
        organization?.let { title.setTextColor(Color.parseColor(it.fontColor)) }
        // savedFlag is only set by the electives selection
        checkBox.visibility = if (item.savedFlag == null) View.GONE else View.VISIBLE
        checkBox.isChecked = item.savedFlag == true
        checkBox.isEnabled = item.savedFlag != true
        GlideApp.with(itemView.context).load(item.getCoverUrl())
            .transform(RoundedCorners(itemView.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)))
            .into(cover)
    }
}
