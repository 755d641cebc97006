/*
 * Lists the files attached to a course (item_attachment) by name; a tap hands the attachment to
 * the click listener.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.academiaccu.R
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.Attachment

class AttachmentsAdapter : OnDemandAdapter<Attachment, AttachmentsAdapter.AttachmentViewHolder>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_attachment

    /**
     * One click listener is attached per created view. On a tap it looks up the item at the
     * holder's current adapter position. A negative position, such as NO_POSITION (-1) while the
     * row is being removed, is ignored, so getItem never gets an invalid index.
     */
    override fun createViewHolder(view: View, viewType: Int) = AttachmentViewHolder(view).also { holder ->
        view.setOnClickListener { holder.adapterPosition.takeIf { it >= 0 }?.let { clickListener?.invoke(getItem(it)) } }
    }

    class AttachmentViewHolder(itemView: View) : OnDemandViewHolder<Attachment>(itemView) {
        private val name: TextView = itemView.findViewById(R.id.name)

        override fun bindItem(item: Identifiable) {
            // The cast throws ClassCastException if anything but an Attachment is bound.
            item as Attachment
            name.text = item.name
            // Only fontColor is applied, and only when an organization is set; otherwise the
            // layout's colour stays.
            organization?.let { name.setTextColor(Color.parseColor(it.fontColor)) }
        }
    }
}
