/*
 * Adapts a list of Identifiable entries to a RecyclerView through typed view holders. Subclasses
 * give a layout id and a holder per view type, and each bind first passes the shared languageVars
 * and organization to the holder. Entries change only through submitEntries.
 */
package ve.org.sim.teachlrapp.core.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.entities.Organization

abstract class OnDemandAdapter<T: Identifiable, VH : OnDemandViewHolder<T>> : RecyclerView.Adapter<VH>() {

    var entries: List<T> = ArrayList()
        private set
    open var mode: Mode = Mode.DEFAULT
    protected var clickListener: ((Identifiable) -> Unit)? = null
        private set
    open var languageVars: LanguageVars? = null
    open var organization: Organization? = null

    enum class Mode {
        DEFAULT, COURSE_VIEW
    }

    protected abstract fun getLayoutId(viewType: Int): Int
    protected abstract fun createViewHolder(view: View, viewType: Int): VH

    //Per default, assume that entries have same id is same entry, depending on usage should be overridden
    protected open fun isSameItem(oldItem: Identifiable, newItem: Identifiable) = oldItem.id == newItem.id
    //Same entry is per default, when same content. This method should be overriden, for performance
    protected open fun isSameContent(oldItem: Identifiable, newItem: Identifiable) = isSameItem(oldItem, newItem)

    protected fun getItem(position: Int) = entries[position]

    fun setOnItemClickListener(clickListener: ((Identifiable) -> Unit)?) {
        this.clickListener = clickListener
    }

    override fun getItemCount() = entries.size

    /**
     * Both fields are set on every bind because recycled holders otherwise keep the values of an
     * earlier row.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.languageVars = languageVars
        holder.organization = organization
        holder.bindItem(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        return createViewHolder(view, viewType)
    }

    fun submitEntries(newEntries: List<T>) {
        // Copies the caller's list, so later changes to that list cannot alter entries without
        // notifications.
        val newList = ArrayList(newEntries)
        // With no current entries there is nothing to diff, so every new row is announced as one
        // inserted range: 4 entries insert positions 0 to 3, and an empty list inserts nothing.
        if(entries.isEmpty()) {
            entries = newList
            notifyItemRangeInserted(0, newList.size)
        } else {
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = isSameItem(entries[oldItemPosition], newList[newItemPosition])
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = isSameContent(entries[oldItemPosition], newList[newItemPosition])
                override fun getNewListSize() = newList.size
                override fun getOldListSize() = entries.size
            })
            // Assigned only after calculateDiff, whose callback reads the old entries, and before
            // dispatchUpdatesTo, so the adapter already reports the new list when the change
            // notifications arrive.
            entries = newList
            result.dispatchUpdatesTo(this)
        }
    }
}
