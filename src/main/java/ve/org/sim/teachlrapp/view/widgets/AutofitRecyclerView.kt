/*
 * A RecyclerView that recomputes its grid span count from its measured width each time it is
 * measured.
 */
package ve.org.sim.teachlrapp.view.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class AutofitRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var gridManager: GridLayoutManager? = null
    private var minColumnWidth = 0

    init {
        // The column width comes from android:columnWidth; without it the grid keeps one column.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.columnWidth))
        minColumnWidth = array.getDimensionPixelSize(0, 0)
        array.recycle()
        gridManager = GridLayoutManager(context, 1)
        layoutManager = gridManager
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (minColumnWidth > 0) {
            // Integer division with a floor of one: 1000 px over 300 gives 3 columns, and 200 px
            // over 300 gives 1.
            val spanCount: Int = max(1, measuredWidth / minColumnWidth)
            gridManager!!.spanCount = spanCount
        }
    }
}
