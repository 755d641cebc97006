/*
 * A ListView that is as tall as all its rows, for lists placed inside a scrolling parent.
 */
package ve.org.sim.teachlrapp.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

class ContentWrappableListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))
    }
}
