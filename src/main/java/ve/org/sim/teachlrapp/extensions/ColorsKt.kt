/*
 * Scales a packed ARGB color's alpha by a factor and keeps red, green and blue.
 */
package ve.org.sim.teachlrapp.extensions

import android.graphics.Color

/**
 * Returns the color with its alpha multiplied by [of]
 */
fun withAlpha(color: Int, of: Float): Int {
    // Rounds to the nearest integer, so alpha 255 with of = 0.5 gives 127.5, which rounds to 128.
    val a = Math.round(Color.alpha(color) * of)
    val r = Color.red(color)
    val g = Color.green(color)
    val b = Color.blue(color)
    return Color.argb(a, r, g, b)
}
