/*
 * Draws its layers rotated by a fixed angle about the centre of another drawable's bounds.
 */
package ve.org.sim.teachlrapp.view.activities

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

class RotatedLayerDrawable(
    layers: Array<Drawable>,
    private val angle: Float,
    private val source: Drawable
) : LayerDrawable(layers) {
    override fun draw(canvas: Canvas) {
        canvas.save()
        // The pivot comes from the source's size, not its position, so 40x20 bounds pivot at (20,
        // 10) on the canvas.
        canvas.rotate(
            angle, (source.bounds.width() / 2f),
            (source.bounds.height() / 2f)
        )
        super.draw(canvas)
        canvas.restore()
    }
}
