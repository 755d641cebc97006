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
        // The pivot is the centre of the source's bounds, so 40x20 bounds at (0, 0) pivot at (20,
        // 10) on the canvas.
        canvas.rotate(
            angle, source.bounds.exactCenterX(),
            source.bounds.exactCenterY()
        )
        super.draw(canvas)
        canvas.restore()
    }
}
