/*
 * Shows a numbered list of SCORM parts, each with a status badge. Each holder binds a ScormFile's
 * title. For students, it also looks up that part's tracking record in contentUsers to choose the
 * badge label and colours. Because contentUsers is a var read at bind time, rows reflect a new
 * value only once they are rebound.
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
import ve.org.sim.teachlrapp.model.entities.ScormFile
import ve.org.sim.teachlrapp.model.entities.ScormFileStatus
import ve.org.sim.teachlrapp.model.entities.ScormVar

class ScormFilesAdapter(
    val asStudent: Boolean,
    var contentUsers: ContentUsers?
) : OnDemandAdapter<ScormFile, OnDemandViewHolder<ScormFile>>() {

    override fun createViewHolder(view: View, viewType: Int): OnDemandViewHolder<ScormFile> {
        return ScormFileViewHolder(view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_scorm_part
    }

    inner class ScormFileViewHolder(itemView: View) : OnDemandViewHolder<ScormFile>(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val badgeView: TextView = itemView.findViewById(R.id.badgeStatus)

        init {
            itemView.setOnClickListener {
                // The position is read when the click happens, so the listener gets the item now
                // at this row rather than the one bound earlier.
                clickListener?.invoke(getItem(adapterPosition))
            }
        }

        override fun bindItem(identifiable: Identifiable) {
            val item = identifiable as ScormFile
            // Rows are numbered from one: position 2 with title "Intro" shows "3 Intro".
            titleView.text = "${(adapterPosition + 1)} ${item.title}"
            val scormVar: ScormVar? = if (this@ScormFilesAdapter.asStudent) {
                badgeView.visibility = View.VISIBLE
                // When several records share the part's identifier, the last one in the list wins.
                // No match, or a null contentUsers, gives null.
                this@ScormFilesAdapter.contentUsers
                    ?.scormVars
                    ?.lastOrNull { it.identifier == item.identifierRef }
            } else {
                badgeView.visibility = View.GONE
                null
            }
            // A missing record, and every non-student row, falls back to NOT_ATTEMPTED, so the
            // badge text and colours are set on every bind.
            val status = scormVar?.status ?: ScormFileStatus.NOT_ATTEMPTED
            badgeView.text = languageVars?.translate(status.languageVar)
            val context = badgeView.context
            badgeView.setTextColor(context.getColorCompat(status.textColor))
            badgeView.setBackgroundColor(context.getColorCompat(status.backgroundColor))
        }
    }
}
