/*
 * Plays downloaded SCORM lessons offline. The lesson hierarchy JSON is parsed into a list and
 * shown through an adapter. A click starts a local HTTP server and opens a full-screen WebView
 * dialog on its index page, with learner details and saved tracking data injected as JavaScript
 * globals. Tracking for each item lives in tracking_<scoId>.json under filesDir/server/<lessonId>; it
 * is read into the top-level downloadedScorm before playback and written back from it when the
 * close button is pressed. After the dialog is dismissed, and once per item at startup,
 * readLessonStatus copies core.lesson_status from that file into the adapter.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.academiaccu.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

import org.koin.android.ext.android.inject

import ve.org.sim.ScormWebServer
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.extensions.isImmersiveModeOn
import ve.org.sim.teachlrapp.extensions.showSystemBars
import ve.org.sim.teachlrapp.extensions.toggleImmersiveMode
import ve.org.sim.teachlrapp.databinding.FragmentDownloadedScormV2Binding
import ve.org.sim.teachlrapp.model.entities.DownloadedLessonMetadata
import ve.org.sim.teachlrapp.model.entities.MultiScormData
import ve.org.sim.teachlrapp.model.entities.ScormFileV2Status
import ve.org.sim.teachlrapp.model.entities.ScormV2Hierarchy
import ve.org.sim.teachlrapp.model.entities.ScormV2Item
import ve.org.sim.teachlrapp.model.entities.ScormV2JsonData
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.view.SimpleOrientationEventListener
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import ve.org.sim.teachlrapp.view.adapter.ScormV2HierarchyAdapter

/**
 * Shared holder for the tracking JSON of the item being played. showScormPlayer sets it, and it is
 * null when no file exists. The close button saves whatever it holds at that moment through
 * writeTrackingData.
 */
var downloadedScorm: String? = null

/**
 * lessonMetadata may be null, as in a fragment that the system restores. onViewCreated stops early
 * in that case, and any null lessonId becomes the text "null" inside the string-template paths and
 * URLs.
 */
class DownloadedScormV2Fragment(
    private val lessonMetadata: DownloadedLessonMetadata? = null,
): Fragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentDownloadedScormV2Binding

    private val logTag = "DownloadedScormV2Fragme"

    private var webServer: ScormWebServer? = null
    /**
     * Keeps startServer from building a second server and gates showScormPlayer; the close button
     * and onDestroy reset it to false.
     */
    private var serverRunning = false
    /**
     * The port must match the port = 8081 passed to ScormWebServer in startServer, or the WebView
     * would load from a port nothing listens on.
     */
    private val serverUrl = "http://localhost:8081"

    private val authRepository by inject<AuthRepository>()
    private val languageVars by inject<LanguageVars>()
    private var orientationListener: SimpleOrientationEventListener? = null
    private var hierarchyAdapter: ScormV2HierarchyAdapter? = null

    /**
     * Replaces the item's tracking file with data, using the same path that showScormPlayer and
     * readLessonStatus read. IOExceptions are only logged, so a failed save is silent to the user.
     */
    private fun writeTrackingData(data: String, scorm: ScormV2Item) {
        val assetManager = requireContext().assets
        val htmlDir = File(requireContext().filesDir, "server")

        // Ensure directory exists
        if (!htmlDir.exists()) {
            htmlDir.mkdirs()
        }

        try {
            val outputFile = File(htmlDir, "${lessonMetadata?.lessonId}/tracking_${scorm.scoId}.json")
            if (outputFile.exists()) {
                outputFile.delete()
            }
            // use closes the stream even if write throws. toByteArray encodes as UTF-8, which
            // matches the UTF_8 reads elsewhere.
            val inputStream = FileOutputStream(outputFile)


            inputStream.use { it.write(data.toByteArray()) }
        } catch (e: IOException) {
            Log.e("ScormWebServer", "prepareScormWrapper: ", e)
        }
    }

    // Start the HTTP server
    private fun startServer() {
        val context = requireContext()
        // A new server is built only when none is marked running, and prepareScormWrapper runs
        // before any other call on it. If an IOException occurs the flag stays false, so
        // showScormPlayer then returns without opening anything.
        if (!serverRunning) {
            try {
                webServer = ScormWebServer(context, port = 8081)
                webServer!!.prepareScormWrapper()
                webServer?.start()
                Log.d("Server", "Server running: ${webServer?.isAlive()}")
                serverRunning = true
            } catch (e: IOException) {
                Log.e("Server", "Server error: ${e.message}", e)
                serverRunning = false
            }
        }

    }

    private fun showScormPlayer(scorm: ScormV2Item, scormV2Data: MultiScormData) {
        if (!serverRunning) {
            return
        }
        val learnerId = lessonMetadata?.userId
        val user: User? = authRepository.getUser()

        val lastName = user?.lastName ?: ""
        val name2 = user?.name ?: ""
        Log.d(logTag, "userInfo: $lastName $name2")

        // Missing name parts become empty strings, so a user with only lastName "Perez" yields
        // "Perez,".
        val userInfo = "$lastName,$name2"

        val scoUrl = "${this.serverUrl}/${lessonMetadata?.lessonId}/${scorm.href}"

        val file = File(requireContext().filesDir, "server")

        val trackingFile = File(file, "${lessonMetadata?.lessonId}/tracking_${scorm.scoId}.json")
        // Reads from disk on every play, so data from an earlier item is never carried into this
        // one.
        if (trackingFile.exists()) {
            downloadedScorm = trackingFile.readText(Charsets.UTF_8)
        } else {
            downloadedScorm = null
        }

        val trackingDataOffline = downloadedScorm
        Log.d(logTag, "trackingDataOffline: $trackingDataOffline")
        // Inject these into WebView before loading the content
        var cmiData = "''" // JSON object with cmi data

        // Without a saved file, cmiData stays the empty JS string ''. Otherwise the saved text is
        // stripped of surrounding blank lines and common indentation, then quoted, so the page
        // receives a string rather than an object. For example, {"core":{}} becomes
        // "{\"core\":{}}".
        if (trackingDataOffline != null) {
            val rawJson = String.format("""
                %s
            """, trackingDataOffline).trimIndent()
            cmiData = JSONObject.quote(rawJson)
        }

        // learnerId goes in unquoted and appears as a bare JS value, with a null userId giving
        // null. The name and URL are quoted with JSONObject.quote, so quotes or backslashes in
        // them stay inside string literals.
        val scriptToInject = "window.learnerId = $learnerId;" +
                "window.learnerName = ${JSONObject.quote(userInfo)};" +
                "window.scormVersion = '1.2';" +
                "window.scoUrl = ${JSONObject.quote(scoUrl)};" +
                "window.cmiData = $cmiData;"
        Log.d(logTag, "showScormDialog: $scriptToInject")

        val url = "${this.serverUrl}/index.html"
        showWebViewDialog(url, scriptToInject, scorm, scormV2Data)
    }

    private fun showWebViewDialog(url: String, script: String, scorm: ScormV2Item, scormV2Data: MultiScormData) {
        val layoutInflater = LayoutInflater.from(requireContext())
        // Inflate custom layout
        val dialogView = layoutInflater.inflate(R.layout.dialog_scorm_viewer, null, false)
        val closeButton = dialogView.findViewById<View>(R.id.closeButton)
        val webView = dialogView.findViewById<WebView>(R.id.webView)
        val title = dialogView.findViewById<TextView>(R.id.title)
        title.text = lessonMetadata?.lessonTitle
        // Configure WebView settings
        with(webView.settings) {
            @SuppressLint("SetJavaScriptEnabled")
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // Add JavaScript interface
        webView.addJavascriptInterface(LocalAppInterface(requireContext()), "Android")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d(logTag, "onPageStarted1: $url")
                // Running the script in onPageStarted sets the globals as each page begins
                // loading, and it runs again on every navigation inside this WebView.
                webView.evaluateJavascript(script) { result ->
                    Log.d(logTag, "evaluateJavascript: $result")
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Log.d(logTag, "onPageFinished: $url")
            }
        }
        // Build dialog
        val context = requireContext()
        // Not cancelable, so back or outside taps never close it; only the close button dismisses
        // it. On dismiss the WebView is destroyed, the system bars come back before the
        // orientation is forced to portrait and the orientation listener is disabled, and the
        // item's status is re-read.
        val dialog = MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setCancelable(false)
            .setOnDismissListener {
                webView.destroy()
                requireActivity().showSystemBars {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    dialogView.invalidate()
                    orientationListener?.disable()
                }
                readLessonStatus(scormV2Data)
            }.create()
        // A transparent background and MATCH_PARENT in both dimensions let the custom layout fill
        // the screen; copyFrom keeps the window's other existing attributes.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = WindowManager.LayoutParams().apply {
                copyFrom(attributes)
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            attributes = params
        }
        // Close button logic
        closeButton.setOnClickListener {
            // After dismissing, the current downloadedScorm is saved and the server flag is
            // cleared, so the next click passes through startServer again.
            dialog.dismiss()
            downloadedScorm?.let { data ->
                writeTrackingData(data, scorm)
            }
            webServer?.stop()
            serverRunning = false
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            dialogView.invalidate()
            orientationListener?.disable()
        }
        dialog.setOnShowListener {
            // The URL loads only after the dialog is showing, so the page starts once the WebView
            // is on screen.
            webView.loadUrl(url)
        }
        dialog.show()
    }

    /**
     * Expects a top-level object whose "core" field parses as a JSON object. If core is missing,
     * optString gives "", JSONObject("") throws, and the exception is caught and logged. A missing
     * lesson_status maps through "unknown". A top-level array is only logged and leaves the status
     * unchanged, and a missing file leaves it unchanged as well.
     */
    private fun readLessonStatus(scorm: MultiScormData) {
        val file = File(requireContext().filesDir, "server")
        val trackingFile = File(file, "${lessonMetadata?.lessonId}/tracking_${scorm.data.scoId}.json")

        if (trackingFile.exists()) {
            val jsonContent = trackingFile.readText(Charsets.UTF_8)

            try {
                val json = JSONTokener(jsonContent).nextValue()

                when (json) {
                    is JSONObject -> {
                        val rawValue = json.optString("core")
                        val coreObj = JSONObject(rawValue)
                        val lessonStatus = coreObj.optString("lesson_status", "unknown")
                        val lessonStatusValue = ScormFileV2Status.fromValue(lessonStatus)
                        scorm.data.status = lessonStatusValue
                        // The item is handed to the adapter and the whole list is redrawn, so the
                        // new status shows immediately.
                        hierarchyAdapter?.apply {
                            trackingSco = scorm
                            notifyItemRangeChanged(0, itemCount - 1)
                            notifyDataSetChanged()
                        }
                        Log.i("JSON", "Lesson status: $lessonStatusValue")
                        Log.d("JSON", "Object value: $rawValue")
                    }
                    is JSONArray -> {
                        val firstObj = json.getJSONObject(0)
                        val value = firstObj.optString("core")
                        Log.d("JSON", "Array value: $value")
                    }
                    else -> {
                        Log.e("JSON", "Unexpected format")
                    }
                }

            } catch (e: JSONException) {
                Log.e("JSON", "Failed to parse", e)
            }
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDownloadedScormV2Binding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Stops the server and clears the flag when the fragment is destroyed.
     */
    override fun onDestroy() {
        orientationListener?.disable()
        webServer?.stop()
        serverRunning = false
        super.onDestroy()
    }

    /**
     * The TypeToken keeps the generic List<ScormV2Hierarchy> type for Gson. The hierarchy must
     * yield at least one item, because the chapter title is taken from the first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (lessonMetadata == null) {
            return
        }
        val gsonObject = Gson()
        val type = object : TypeToken<List<ScormV2Hierarchy>>() {}.type
        val json = gsonObject.fromJson<List<ScormV2Hierarchy>>(lessonMetadata.hierarchy, type)
        val scormV2Data = ScormV2JsonData.toMultiScormData(json)
        binding.title.text = lessonMetadata.lessonTitle
        binding.chapter.text = scormV2Data[0].data.title
        hierarchyAdapter = ScormV2HierarchyAdapter(lessonMetadata.isStudent(), null)
        binding.listItems.adapter = hierarchyAdapter
        // Each click starts the server if needed, opens the player, and creates and enables a
        // fresh orientation listener that replaces the field; the close and dismiss paths disable
        // it.
        hierarchyAdapter!!.setOnItemClickListener { scorm ->
            scorm as MultiScormData
            startServer()
            showScormPlayer(scorm.data, scorm)
            if (!serverRunning) {
                return@setOnItemClickListener
            }
            orientationListener = object : SimpleOrientationEventListener(requireContext()) {
                override fun onOrientationSegmentChanged(oldOrientation: Int, newOrientation: Int) {
                    val activity = requireActivity() as? CourseViewActivity
                    // Reverse portrait is ignored, and nothing changes while the
                    // CourseViewActivity sheet is expanded. In any other activity the cast gives
                    // null and the check passes.
                    if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || activity?.isBottomSheetExpanded() == true) {
                        return
                    }
                    requireActivity().requestedOrientation = newOrientation
                    // Handle immersive mode toggling
                    if (
                        (newOrientation in firstOrientations && !requireActivity().isImmersiveModeOn()) ||
                        (newOrientation in secondOrientations && requireActivity().isImmersiveModeOn())
                    ) {
                        // Toggles only when the state is wrong for the new orientation group:
                        // immersive mode is turned on for firstOrientations and off for
                        // secondOrientations.
                        requireActivity().toggleImmersiveMode()
                    }
                }
            }
            orientationListener!!.enable()
        }
        hierarchyAdapter!!.languageVars = this.languageVars
        hierarchyAdapter!!.submitEntries(scormV2Data)
        // Loads each item's saved status at startup, so earlier progress is shown before anything
        // is played.
        for (item in scormV2Data) {
            readLessonStatus(item)
        }
    }

}
