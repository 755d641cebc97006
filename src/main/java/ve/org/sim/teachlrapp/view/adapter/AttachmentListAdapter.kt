/*
 * A plain list of attachment names, tinted with the organization colour; a tapped row hands its
 * attachment to the click listener. The assignment and assessment attachment lists build on it.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ve.org.sim.teachlrapp.model.entities.Organization

abstract class AttachmentListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list reference is kept as passed, without a copy.
     */
    private var items: List<T> = emptyList()
    private var organization: Organization? = null
    private var onClick: ((T) -> Unit)? = null

    /**
     * Supplies each row's label and must return a non-null string.
     */
    protected abstract fun nameOf(item: T): String

    /**
     * Protected, so each subclass exposes it under its own public name.
     */
    protected fun setClick(listener: (T) -> Unit) {
        onClick = listener
    }

    /**
     * Notifies the whole list so rows already on screen are rebound with the new colour.
     */
    fun setOrganization(organization: Organization) {
        this.organization = organization
        notifyDataSetChanged()
    }

    fun setItems(attachments: List<T>) {
        items = attachments
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The row is the platform's simple_list_item_1, whose root is a single TextView.
     * onBindViewHolder relies on that when it casts itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).apply {
            text = nameOf(item)
            // Without an organization the text colour is left unchanged.
            organization?.let { setTextColor(it.getHexColorInt()) }
            // The lambda captures this row's item but reads onClick only when tapped, so a
            // listener set after binding still receives the click.
            setOnClickListener { onClick?.invoke(item) }
        }
    }
}
