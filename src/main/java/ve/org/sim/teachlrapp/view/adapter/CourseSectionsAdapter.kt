/*
 * Lists the sections of a course or career (details, reviews, questions...) as rows of the
 * item_section layout, each labelled with the translation of its language key.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.academiaccu.R
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections

class CourseSectionsAdapter : OnDemandAdapter<CoursePreviewSections, CourseSectionsAdapter.SectionViewHolder>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_section

    override fun createViewHolder(view: View, viewType: Int) = SectionViewHolder(view).also { holder ->
        view.setOnClickListener { holder.adapterPosition.takeIf { it >= 0 }?.let { clickListener?.invoke(getItem(it)) } }
    }

    class SectionViewHolder(itemView: View) : OnDemandViewHolder<CoursePreviewSections>(itemView) {
        override fun bindItem(item: Identifiable) {
            item as CoursePreviewSections
            val label = itemView as TextView
            label.text = languageVars?.translate(item.languageKey) ?: item.languageKey
            organization?.let { label.setTextColor(Color.parseColor(it.fontColor)) }
        }
    }
}
