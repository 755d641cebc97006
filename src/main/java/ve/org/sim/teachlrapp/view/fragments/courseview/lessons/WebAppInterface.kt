/*
 * The JavaScript bridge of the SCORM player page (window.Android): each posted CMI JSON becomes
 * the top-level scoCmiData that the player dialog commits when it closes.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.content.Context
import android.webkit.JavascriptInterface

class WebAppInterface(context: Context) {
    @JavascriptInterface
    fun postMessage(message: String) {
        scoCmiData = message
    }
}
