/*
 * Lists a multi-SCORM hierarchy in which rows of type 1 are section titles and all other rows are
 * clickable SCO entries with a status badge. getItemViewType turns the row's type into a view
 * type, and that value picks both the layout and the holder class, so these three methods must
 * stay in step. For students, data rows take their badge status from the row itself, which
 * updateItem refreshes from a tracking record.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.View
import android.widget.TextView
import com.academiaccu.R
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.extensions.getColorCompat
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

    /** Copies a tracked row's status and score onto the shown row of the same SCO. */
    fun updateItem(item: MultiScormData) {
        entries.forEachIndexed { position, row ->
            if (row.data.scoId == item.data.scoId) {
                row.data.status = item.data.status
                row.data.scoreRaw = item.data.scoreRaw
                notifyItemChanged(position)
            }
        }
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

        override fun bindItem(identifiable: Identifiable) {
            titleView.text = (identifiable as MultiScormData).data.title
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

        override fun bindItem(identifiable: Identifiable) {
            val item = identifiable as MultiScormData
            titleView.text = item.data.title

            if (asStudent) {
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }

            // Only a student row whose own status is non-null shows a tracked state; a null status
            // falls back to NOT_ATTEMPTED.
            val status = if (asStudent && item.data.status != null) {
                item.data.status ?: ScormFileV2Status.NOT_ATTEMPTED
            } else ScormFileV2Status.NOT_ATTEMPTED
            badgeView.text = languageVars?.translate(status.labelResource)
            val context = badgeView.context
            badgeView.setTextColor(context.getColorCompat(status.textColor))
            badgeView.setBackgroundColor(context.getColorCompat(status.backgroundColor))
        }
    }

    companion object
}
