/*
 * A RelativeLayout implementing Checkable that copies its checked flag into its drawable state and
 * into each direct Checkable child. All changes go through setChecked, including those from
 * toggle. It refreshes the drawable state and then pushes the flag down to the children.
 */
package ve.org.sim.teachlrapp.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout

class CheckableRelativeLayout(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), Checkable {
    private var checked = false
    /**
     * Only direct children are visited, so Checkables nested inside a non-Checkable child keep
     * their own state.
     */
    private fun updateChildrenChecked() {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is Checkable) {
                (child as Checkable).setChecked(isChecked)
            }
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves room for both extra states before they are merged in.
        val drawableState = super.onCreateDrawableState(extraSpace + checkedStateSet.size)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, checkedStateSet)
        }
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        // Skipping unchanged values avoids redundant redraws and child updates.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
            updateChildrenChecked()
        }
    }

    override fun toggle() {
        setChecked(!isChecked)
    }

    companion object {
        private val checkedStateSet = intArrayOf(
            android.R.attr.state_checked,
            android.R.attr.state_checkable
        )
    }
}
