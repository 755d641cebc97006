/*
 * What DownloadUtil downloads: a URL (absolute, or relative to baseUrl), the file it is written to,
 * and whether the callbacks run on the main thread.
 */
package ve.org.sim.teachlrapp.http.downloadlistener

class InputParameter private constructor(
    val baseUrl: String,
    val relativeUrl: String,
    val loadedFilePath: String,
    val isCallbackOnUiThread: Boolean
) {
    class Builder(private val baseUrl: String, private val relativeUrl: String, private val loadedFilePath: String) {
        private var callbackOnUiThread = true

        fun setCallbackOnUiThread(callbackOnUiThread: Boolean): Builder = apply { this.callbackOnUiThread = callbackOnUiThread }

        fun build() = InputParameter(baseUrl, relativeUrl, loadedFilePath, callbackOnUiThread)
    }
}
