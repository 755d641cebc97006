/*
 * Shows one instructor as a list row with full name, job title and an avatar that Glide loads with
 * rounded corners. Name and job title each take a separate organization color.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.remote.RemoteUser

class InstructorViewHolder(itemView: View) : OnDemandViewHolder<RemoteUser>(itemView) {
    private val avatarImage = itemView.findViewById<ImageView>(R.id.avatar)
    private val nameView = itemView.findViewById<TextView>(R.id.name)
    private val jobView = itemView.findViewById<TextView>(R.id.job)
    /**
     * Corner radius resolved once per holder and reused for every avatar load, so bind does no
     * resource lookups.
     */
    private val avatarRadius = itemView.context.resources
            .getDimensionPixelSize(R.dimen.avatar_image_list_item_corner_radius)

    override fun bindItem(item: Identifiable) {
        item as RemoteUser
        nameView.text = item.profile.fullName
        nameView.setTextColor(Color.parseColor(organization?.fontColor))
        jobView.text = item.profile.job
        // The job title uses colorFontHf while the name uses fontColor, so the two lines can
        // differ in color.
        jobView.setTextColor(Color.parseColor(organization?.colorFontHf))

        GlideApp.with(itemView.context)
            .load(item.profile.avatarUrl)
            .transform(RoundedCorners(avatarRadius))
            .into(avatarImage)
    }
}
