/*
 * Bio card (item_bio): the user's about text and a chip per skill (item_skill_badge).
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.academiaccu.R
import com.google.android.material.card.MaterialCardView
import ve.org.sim.teachlrapp.model.entities.BioInfo

class BioInfoViewHolder(itemView: View) : ListViewHolder<BioInfo>(itemView) {
    private val container: MaterialCardView = itemView.findViewById(R.id.bioContainer)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val about: TextView = itemView.findViewById(R.id.about)
    private val skills: ViewGroup = itemView.findViewById(R.id.skills)

    override fun bind(item: BioInfo) {
        // Precondition: an organization with valid fontColor and colorBg strings must be set,
        // since both go straight into Color.parseColor.
        val fontColor = Color.parseColor(organization?.fontColor)
        container.setCardBackgroundColor(Color.parseColor(organization?.colorBg))
        // Without languageVars the title is left blank.
        title.text = languageVars?.translate("bio")
        title.setTextColor(fontColor)
        about.text = item.user.profile.about
        about.setTextColor(fontColor)
        // The holder is recycled, so old chips must be removed first; otherwise chips from an
        // earlier user would pile up.
        skills.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        item.user.skills.forEach { skill ->
            val chip = inflater.inflate(R.layout.item_skill_badge, skills, false) as TextView
            chip.text = skill.tag
            skills.addView(chip)
        }
    }
}
