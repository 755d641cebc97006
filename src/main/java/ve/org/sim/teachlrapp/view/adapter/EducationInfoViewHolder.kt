/*
 * Education card (item_bio_work_info): one chip (item_work_experience) per academic entry.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.academiaccu.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import ve.org.sim.teachlrapp.model.entities.EducationInfo

class EducationInfoViewHolder(itemView: View) : ListViewHolder<EducationInfo>(itemView) {
    private val container: MaterialCardView = itemView.findViewById(R.id.workInfoContainer)
    private val title: TextView = itemView.findViewById(R.id.title_bio)
    private val academics: ChipGroup = itemView.findViewById(R.id.work_experiences)

    override fun bind(item: EducationInfo) {
        // Precondition: an organization with valid colorBg and fontColor strings, since both go
        // straight into Color.parseColor.
        container.setBackgroundColor(Color.parseColor(organization?.colorBg))
        // Without languageVars the title is left blank.
        title.text = languageVars?.translate("education")
        title.setTextColor(Color.parseColor(organization?.fontColor))
        // Old chips must be cleared first, or a recycled card would keep entries from an earlier
        // user.
        academics.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        item.academics.forEach { academic ->
            val view = inflater.inflate(R.layout.item_work_experience, academics, false)
            // Each entry is shown by its toString, so the chip text depends on how that class
            // formats itself.
            view.findViewById<TextView>(R.id.workName).text = academic.toString()
            academics.addView(view)
        }
    }
}
