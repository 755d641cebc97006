/*
 * Activity helpers for back handling, options-menu dispatch, system-bar visibility and reading
 * Serializable extras across API levels. showSystemBars and hideSystemBars use the window insets
 * controller from API 30 and legacy systemUiVisibility flags below it. Both record their result in
 * the file-level immersiveActive flag. isImmersiveModeOn and toggleImmersiveMode read that flag
 * when VersionHelper reports insets controller support, and otherwise read the state back from the
 * decor view flags. The flag is shared by every activity in the process, so it reflects the last
 * show or hide call made anywhere.
 */
package ve.org.sim.teachlrapp.extensions

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import ve.org.sim.teachlrapp.application.VersionHelper
import java.io.Serializable
import java.util.WeakHashMap

/**
 * Extensions for Activity
 */

private var immersiveActive = false

/** The menu provider that addMenuActions last attached to each activity. */
private val menuProviders = WeakHashMap<Activity, MenuProvider>()

/**
 * Add a back press action to activity
 */
fun AppCompatActivity.addBackPressedCallback(action: () -> Unit) {
    // Returns early when any enabled callback is already on the dispatcher, so in that case the
    // action is never registered.
    if (onBackPressedDispatcher.hasEnabledCallbacks()) return
    // The activity is the lifecycle owner, so the callback is dropped when the activity is
    // destroyed; it starts enabled and consumes every back press.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            action()
        }
    })
}

/**
 * Add options menu actions
 */
fun AppCompatActivity.addMenuActions(actions: Map<Int, (() -> Boolean)>) {
    // onCreateMenu inflates nothing, so the menu items must already exist; a selected item's id is
    // looked up in the map, and unmapped ids return false so other handlers can take them.
    val provider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = Unit
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
            actions[menuItem.itemId]?.invoke() ?: false
    }
    menuProviders.put(this, provider)?.let { removeMenuProvider(it) }
    // Each call replaces the provider of the previous call, and with no lifecycle owner it stays
    // attached until removed.
    addMenuProvider(provider)
}

/**
 * Shows the status bar and navigation bar
 */
fun Activity.showSystemBars(callBack: (() -> Unit)?) {
    // From API 30 both bar types are shown and the decor fits system windows again, so content is
    // laid out inside the bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.insetsController?.show(WindowInsets.Type.statusBars())
        window.insetsController?.show(WindowInsets.Type.navigationBars())
        window.setDecorFitsSystemWindows(true)
    } else {
        // The layout flags keep content laid out behind the bars, so it does not shift when they
        // reappear; leaving out the hide flags makes the bars visible.
        @Suppress("DEPRECATION")
        val uiOptions = if (VersionHelper.isImmersiveFlagSupported()) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = uiOptions
    }
    // Clears the shared flag so isImmersiveModeOn and toggleImmersiveMode treat the bars as shown.
    immersiveActive = false
    callBack?.invoke()
}

/**
 * Hides the status bar and navigation bar
 */
fun Activity.hideSystemBars(callBack: (() -> Unit)?): Activity {
    // From API 30 the decor stops fitting system windows, so content draws edge to edge where the
    // bars were.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Hide the status bar
        window.insetsController?.hide(WindowInsets.Type.statusBars())
        // Hide the navigation bar
        window.insetsController?.hide(WindowInsets.Type.navigationBars())
        window.setDecorFitsSystemWindows(false)
    } else {
        // These are the layout flags showSystemBars uses plus HIDE_NAVIGATION and FULLSCREEN, and
        // IMMERSIVE_STICKY where immersive flags are supported, the bits that isImmersiveModeOn
        // reads and toggleImmersiveMode flips.
        @Suppress("DEPRECATION")
        val uiOptions = if (VersionHelper.isImmersiveFlagSupported()) {
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = uiOptions
    }
    immersiveActive = true
    callBack?.invoke()
    // Returns the receiver so calls can be chained.
    return this
}

/**
 * Returns a serializable extra from the current activity intent
 */
inline fun <reified T : Serializable> Activity.getSerializableExtraFromActivity(key: String, clazz: Class<T>): T? =
    intent.getSerializableExtraFromIntent(key, clazz)

/**
 * Returns a serializable extra from an intent
 */
inline fun <reified T : Serializable> Intent.getSerializableExtraFromIntent(key: String, clazz: Class<T>): T? =
    extras?.getSerializableFromBundle(key, clazz)

/**
 * Returns a serializable extra from a bundle
 */
inline fun <reified T : Serializable> Bundle.getSerializableFromBundle(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  getSerializable(key, clazz)
        else @Suppress("DEPRECATION") getSerializable(key) as? T?

/**
 * Checks if immersive mode is on
 */
fun Activity.isImmersiveModeOn(): Boolean =
    if (VersionHelper.isInsetsControllerSupported()) {
        // This reports the last show or hide call, not the window's current state.
        immersiveActive
    } else {
        // OR-ing in IMMERSIVE_STICKY leaves the value unchanged only when that bit is already set.
        @Suppress("DEPRECATION")
        val uiOptions = window.decorView.systemUiVisibility
        (uiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions
    }

/**
 * Toggles status bar and navigation bar visibility
 */
fun Activity.toggleImmersiveMode(callBack: (() -> Unit)? = null) {
    // Delegates to the show or hide helper, chosen by the shared flag; the callback runs once,
    // below.
    if (VersionHelper.isInsetsControllerSupported()) {
        if (immersiveActive) {
            showSystemBars(null)
        } else {
            hideSystemBars(null)
        }
    } else {
        @Suppress("DEPRECATION")
        val uiOptions = window.decorView.systemUiVisibility
        // This uses the same bit test as isImmersiveModeOn, and here it only picks the log
        // message.
        val isImmersiveModeEnabled = ((uiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions)
        if (isImmersiveModeEnabled) {
            Log.i("Immersive", "Turning immersive mode mode off. ")
        } else {
            Log.i("Immersive", "Turning immersive mode mode on.")
        }

        // Sticky immersive mode is toggled together with the hidden navigation and fullscreen flags
        @Suppress("DEPRECATION")
        val newUiOptions = uiOptions xor
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // XOR flips each of the three bits, so toggling twice restores the original flags.
        window.decorView.systemUiVisibility = newUiOptions
    }
    callBack?.invoke()
}
