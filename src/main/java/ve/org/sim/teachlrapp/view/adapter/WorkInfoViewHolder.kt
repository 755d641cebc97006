/*
 * Binds a person's work history into a themed card. The card background and title use organization
 * colors, and each experience becomes an inflated row in a chip group showing the employer, the
 * job and the employer image. The group is emptied before rows are added, so rebinding a reused
 * holder replaces its rows instead of appending more.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.academiaccu.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.model.entities.WorkInfo

class WorkInfoViewHolder(itemView: View) : ListViewHolder<WorkInfo>(itemView) {
    private val container: MaterialCardView = itemView.findViewById(R.id.workInfoContainer)
    private val bioTitle: TextView = itemView.findViewById(R.id.title_bio)

    private val workExperiences: ChipGroup = itemView.findViewById(R.id.work_experiences)

    override fun bind(item: WorkInfo) {
        // Colors
        val backgroundContainer = Color.parseColor(organization?.colorBg)
        container.setBackgroundColor(backgroundContainer)

        // Without languageVars the title is set to null, which a TextView shows as empty.
        bioTitle.text = languageVars?.run { translate("professional_experience") }
        bioTitle.setTextColor(Color.parseColor(organization?.fontColor))


        workExperiences.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        item.experiences.forEach { work ->
            val successfulWorkChipView: View = inflater.inflate(R.layout.item_work_experience, null)

            // These nullable lookups skip setting the text or color when the row layout lacks that
            // view.
            successfulWorkChipView.findViewById<TextView?>(R.id.workName)?.apply {
                text = work.employer
            }

            successfulWorkChipView.findViewById<TextView?>(R.id.workName)?.apply {
                setTextColor(Color.parseColor(organization?.fontColor))
            }

            successfulWorkChipView.findViewById<TextView?>(R.id.job)?.apply {
                text = work.job
            }

            successfulWorkChipView.findViewById<TextView?>(R.id.job)?.apply {
                // The job line uses the secondary theme color, while the employer name uses the
                // main font color.
                setTextColor(Color.parseColor(organization?.colorFontHf))
            }

            (successfulWorkChipView.findViewById<View>(R.id.image) as ImageView).also { image ->
                GlideApp
                    .with(image)
                    .load(work.employerImageUrl)
                    .into(image)
            }


            // Rows are appended in the order of item.experiences.
            workExperiences.addView(successfulWorkChipView)
        }
    }
}
