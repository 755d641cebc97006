/*
 * Android version checks for features the app uses.
 */
package ve.org.sim.teachlrapp.application

import android.os.Build

object VersionHelper {
    /** SYSTEM_UI_FLAG_IMMERSIVE */
    fun isImmersiveFlagSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    /** System bar colours and drawable tint. */
    fun isLollipopOrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /** Below Lollipop drawables are tinted through DrawableCompat. */
    fun needsCompatTint() = !isLollipopOrHigher()

    /** ProgressBar.setProgress(progress, animate) */
    fun isNougatOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /** WindowInsetsController */
    fun isInsetsControllerSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
