/*
 * Lists a career's courses with a checkbox per row and lets the user pick up to a quota of them.
 * Checkbox taps write into a map of course id to selected flag, gated by maxSelectable minus
 * reservedCount. A refused tap unchecks the box and fires the limit listener. getSelectedCourses
 * then matches those ids against the adapter's entries, and set the two quota fields before taps
 * start, since each tap reads them.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.View

import com.academiaccu.R

import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.model.entities.Course

class CareerCoursesAdapter : OnDemandAdapter<Course, CareerCourseViewHolder>() {
    /**
     * Keyed by course id rather than row position, so a selection follows its course; unchecking
     * removes the key.
     */
    private val selectedIds = mutableMapOf<Long, Boolean>()
    private var onLimitReachedListener: (() -> Unit)? = null
    /**
     * With maxSelectable 5 and reservedCount 2, at most 3 boxes can be checked.
     */
    var maxSelectable: Int = 0
    var reservedCount: Int = 0

    override fun getLayoutId(viewType: Int): Int = R.layout.item_career_course

    override fun createViewHolder(view: View, viewType: Int): CareerCourseViewHolder {
        val holder = CareerCourseViewHolder(view)

        holder.itemView.setOnClickListener {
            // A negative adapterPosition means the row has no position, so such clicks are
            // dropped.
            holder.adapterPosition.takeIf { it >= 0 }?.let { clickListener?.invoke(getItem(it)) }
        }
        holder.checkBox.setOnCheckedChangeListener { checkBox, isChecked ->
            // Only the user's taps count; binding a row sets the box too
            if (!checkBox.isPressed) return@setOnCheckedChangeListener
            if (isChecked) {
                // Only accept the selection while the remaining quota allows it
                if (countSelected() < (maxSelectable - reservedCount)) {
                    selectedIds[getItem(holder.adapterPosition).id] = isChecked
                }
                else {
                    // Reverts the visible check so the box matches the map, then lets the owner
                    // tell the user.
                    checkBox.isChecked = false
                    onLimitReachedListener?.invoke()
                }
            }
            else {
                selectedIds.remove(getItem(holder.adapterPosition).id)
            }
        }

        return holder
    }

    fun getSelectedCourses(): List<Course> {
        // Shadows the field with the ids whose flag is true; the result keeps the order of
        // entries, not of selection.
        val selectedIds = selectedIds.filter {
            it.value
        }.map {
            it.key
        }

        return entries.filter {
            it.id in selectedIds
        }
    }

    fun setOnLimitReachedListener(listener: (() -> Unit)?) {
        onLimitReachedListener = listener
    }

    private fun countSelected(): Int {
        // Only true flags count, so an id set by a tap and later removed is never counted.
        return selectedIds.filterValues { isSelected -> isSelected }.count()
    }
}
