/*
 * Lists a multi-SCORM hierarchy in which rows of type 1 are section titles and all other rows are
 * clickable SCO entries with a status badge. getItemViewType turns the row's type into a view
 * type, and that value picks both the layout and the holder class, so these three methods must
 * stay in step. For students, data rows take their badge status from trackingSco, a single record
 * shared by the whole adapter, rather than from the row itself.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.View
import android.widget.TextView
import com.academiaccu.R
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.extensions.getContextColor
import ve.org.sim.teachlrapp.model.entities.ContentUsers
import ve.org.sim.teachlrapp.model.entities.MultiScormData
import ve.org.sim.teachlrapp.model.entities.ScormFileV2Status

class ScormV2HierarchyAdapter(
    val asStudent: Boolean,
    var contentUsers: ContentUsers?,
    var trackingSco: MultiScormData? = null
) : OnDemandAdapter<MultiScormData, OnDemandViewHolder<MultiScormData>>() {

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): OnDemandViewHolder<MultiScormData> {
        return if (viewType == 1)
            ScormTitleV2HierarchyViewHolder(view)
        else
            ScormDataV2HierarchyViewHolder(view)
    }

    override fun onBindViewHolder(holder: OnDemandViewHolder<MultiScormData>, position: Int) {
        // After the superclass handling, the item at this position is bound again through
        // bindItem.
        super.onBindViewHolder(holder, position)
        holder.bindItem(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        // Any type other than 1, such as 0 or 3, becomes view type 2 and renders as a data row.
        return if (getItem(position).type == 1)
            1
        else
            2
    }

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 1)
            R.layout.item_scorm_v2_title_part
        else
            R.layout.item_scorm_v2_data_part
    }

    inner class ScormTitleV2HierarchyViewHolder(itemView: View) : OnDemandViewHolder<MultiScormData>(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.title)

        override fun bindItem(item: MultiScormData) {
            titleView.text = item.data.title
        }
    }

    inner class ScormDataV2HierarchyViewHolder(itemView: View) : OnDemandViewHolder<MultiScormData>(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.scoTitle)
        private val badgeView: TextView = itemView.findViewById(R.id.badgeStatus)
        init {
            itemView.setOnClickListener { view ->
                if (adapterPosition != -1) {
                    clickListener?.invoke(getItem(adapterPosition))
                }
            }
        }

        override fun bindItem(item: MultiScormData) {
            titleView.text = item.data.title

            if (asStudent) {
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }

            // Only a student row whose own status is non-null shows a tracked state, and that
            // state comes from trackingSco. If trackingSco holds status S, every such row shows S.
            // A null trackingSco or a null tracked status falls back to NOT_ATTEMPTED.
            val status = if (asStudent && item.data.status != null) {
                trackingSco?.data?.status ?: ScormFileV2Status.NOT_ATTEMPTED
            } else ScormFileV2Status.NOT_ATTEMPTED
            badgeView.text = languageVars?.translate(status.labelResource)
            val context = badgeView.context
            badgeView.setTextColor(context.getContextColor(status.textColor))
            badgeView.setBackgroundColor(context.getContextColor(status.backgroundColor))
        }
    }

    companion object
}
