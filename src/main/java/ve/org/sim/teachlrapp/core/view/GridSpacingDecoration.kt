/*
 * Adds equal gaps between the cells of a grid RecyclerView by giving each item left and right
 * insets based on its column, so every column loses the same width. With includeEdges the outer
 * borders and the top of the first row also get the full spacing.
 */
package ve.org.sim.teachlrapp.core.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spanCount: Int, private val spacingInPixels: Int,
    private val includeEdges: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // The column comes from the adapter position, which holds only while every item takes one
        // cell in order.
        val column = position % spanCount


        if (includeEdges) {
            // Example: spanCount 3, spacing 30 gives left/right 30/10, 20/20, 10/30, so each inner
            // gap is 30 and each outer edge is 30.
            outRect.left = spacingInPixels - column * spacingInPixels / spanCount
            outRect.right = (column + 1) * spacingInPixels / spanCount
            if (position < spanCount) {
                outRect.top = spacingInPixels
            }
            outRect.bottom = spacingInPixels
        } else {
            // Example: spanCount 3, spacing 30 gives left/right 0/20, 10/10, 20/0, so inner gaps
            // sum to 30 and the outer edges get none.
            outRect.left = column * spacingInPixels / spanCount
            outRect.right = spacingInPixels - (column + 1) * spacingInPixels / spanCount
            // Top spacing starts from the second row, separating rows without a gap above the
            // first.
            if (position >= spanCount) {
                outRect.top = spacingInPixels
            }
        }

    }
}
