/*
 * Turns raw sensor angles into four coarse screen orientations. Subclasses are told only when the
 * band changes, and they receive both the old and the new orientation constant.
 */
package ve.org.sim.teachlrapp.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

abstract class SimpleOrientationEventListener(context: Context) : OrientationEventListener(context) {

    companion object {
        // Landscape screen orientations
        val firstOrientations = listOf(
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        )
        // Portrait screen orientations
        val secondOrientations = listOf(
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        )
    }

    /**
     * The last reported band. Its initial 0 equals SCREEN_ORIENTATION_LANDSCAPE, so a first
     * reading in the landscape band fires no callback.
     */
    private var currentOrientation = 0

    override fun onOrientationChanged(orientation: Int) {
        // Negative angles, which OrientationEventListener reports as ORIENTATION_UNKNOWN when the
        // device lies near flat, are ignored and leave the stored band unchanged.
        if (orientation < 0) {
            return
        }
        // Bands are 90 degrees wide and centred on 0, 90, 180 and 270. For example, 100 maps to
        // reverse landscape, 300 to landscape, and 350 wraps back to portrait.
        val segment: Int = when {
            orientation <= 45 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            orientation <= 135 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            orientation <= 225 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            orientation <= 315 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (segment != currentOrientation) {
            onOrientationSegmentChanged(currentOrientation, segment)
            currentOrientation = segment
        }
    }

    abstract fun onOrientationSegmentChanged(oldOrientation: Int, newOrientation: Int)
}
