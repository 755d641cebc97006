/*
 * Adds a fixed pixel gap after each RecyclerView item. The gap goes below the item in vertical
 * lists and to its right in any other orientation, and the last item's gap is optional.
 */
package ve.org.sim.teachlrapp.core.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingDecorator(private val spacingInPixels: Int, private val orientation: Int, private val includeLastElement: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the last adapter position is treated differently: with 5 items, positions 0 to
            // 3 always get spacingInPixels, and position 4 gets it only when includeLastElement is
            // true.
            if (position == itemCount - 1) {
                if (includeLastElement) {
                    outRect.bottom = spacingInPixels
                }
            } else {
                outRect.bottom = spacingInPixels
            }
        } else {
            if (position == itemCount - 1) {
                if (includeLastElement) {
                    outRect.right = spacingInPixels
                }
            } else {
                outRect.right = spacingInPixels
            }

        }
    }

    companion object

}
