/*
 * Exposes postMessage to JavaScript in a web page and hands each message string to
 * downloadedScorm.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.content.Context
import android.webkit.JavascriptInterface

class LocalAppInterface(private val context: Context) {
    @JavascriptInterface
    fun postMessage(message: String){
        downloadedScorm = message
    }
}
