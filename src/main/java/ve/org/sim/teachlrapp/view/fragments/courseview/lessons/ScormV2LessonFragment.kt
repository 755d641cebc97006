/*
 * Shows a SCORM lesson as a list of SCO entries and opens each one in a full-screen WebView dialog
 * that runs a hosted player page. Per-SCO tracking is fetched from the course repository, and its
 * lesson status and raw score are merged into the hierarchy entries before the adapter is
 * refreshed. The player gets the learner id, learner name, SCO URL and earlier cmi data as window
 * globals injected when a page starts. When the dialog closes, the cmi text in the top-level
 * scoCmiData is committed and, for downloaded lessons, written to a local file; each dialog starts
 * with it empty. bindViews dereferences viewBinding, so it must run after onCreateView; it resets
 * scoCmiData, builds the adapter once, and wires the user stream, the tracking load and the
 * content-user relay.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.academiaccu.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import org.json.JSONObject
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.Flavors
import ve.org.sim.teachlrapp.databinding.FragmentScormV2LessonBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.showSystemBars
import ve.org.sim.teachlrapp.model.entities.CommitScoTracking
import ve.org.sim.teachlrapp.model.entities.ContentUsers
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.MultiScormData
import ve.org.sim.teachlrapp.model.entities.ScormFileStatus
import ve.org.sim.teachlrapp.model.entities.ScormFileV2Status
import ve.org.sim.teachlrapp.model.entities.ScormV2Item
import ve.org.sim.teachlrapp.model.entities.ScormV2JsonData
import ve.org.sim.teachlrapp.model.entities.TrackingSco
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.view.SimpleOrientationEventListener
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import ve.org.sim.teachlrapp.view.adapter.ScormV2HierarchyAdapter

/**
 * Top-level mutable text shared by every instance of the fragment; bindViews and each SCO's
 * opening clear it, the close button commits it only when it is non-empty and the user is a
 * student, and sendTracking writes it to the offline tracking file.
 */
var scoCmiData:String = ""

class ScormV2LessonFragment : ReadableLessonFragment() {

    companion object {
        /**
         * Reuses MediaFragment's argument bundle, so course and lesson are read back the same way
         * as in media lessons.
         */
        fun newInstance(course: Course, lesson: Lesson): ScormV2LessonFragment {
            val fragment = ScormV2LessonFragment()
            fragment.arguments = MediaFragment.createArguments(course, lesson)
            return fragment
        }
    }

    /**
     * Holds the latest content-user record, and a BehaviorRelay replays it to later subscribers.
     * The record pushed while the adapter is being built therefore still reaches the subscription
     * made at the end of bindViews. Its value is also checked by showScormDialog and read by
     * buildPlayerUrl.
     */
    private val contentUsersRelay: BehaviorRelay<ContentUsers> = BehaviorRelay.create()
    private var hierarchyAdapter: ScormV2HierarchyAdapter? = null
    private var viewBinding: FragmentScormV2LessonBinding? = null
    /**
     * Tracking records by scoId: a tapped SCO's trackingData becomes window.cmiData when its dialog
     * opens; a SCO with no record (or a null one) makes the player receive an empty string.
     */
    private val trackingScos = mutableMapOf<Long?, TrackingSco?>()
    /**
     * Host chosen by build flavor; both the SCO URL and the player URL are built from it.
     */
    private val baseUrl: String = if (Flavors.isWorklr()) "https://storage.workplace.example" else "https://storage.courses.example"
    private var orientationListener: SimpleOrientationEventListener? = null
    /**
     * Read only for the learner name; with no value both parts fall back to empty, giving the name
     * ", ".
     */
    private val userRelay: BehaviorRelay<User> = BehaviorRelay.create()

    /**
     * Content is set up in bindViews, so this override does nothing.
     */
    override fun loadContent() {

    }

    /**
     * For each returned record, copies lessonStatus and scoreRaw onto the hierarchy entries with
     * the same scoId and pushes each changed entry to the adapter, and keeps each record under its
     * scoId. An empty response leaves them unchanged.
     */
    private fun loadTrackingData(scoData: ScormV2JsonData){
        courseRepository.getScormSco(
            organizationRepository.getCurrentOrganization()!!.id.toLong(),
            scoData.scormId
        )
            .subscribe(
                { dataResponse ->
                    val scormList = ScormV2JsonData.toMultiScormData(scoData.hierarchy)
                    for (i in dataResponse.indices) {
                        trackingScos[dataResponse[i].scoId] = dataResponse[i]
                        for (scormData in scormList) {
                            if (scormData.data.scoId == dataResponse[i].scoId) {
                                scormData.data.status = dataResponse[i].lessonStatus
                                scormData.data.scoreRaw = dataResponse[i].scoreRaw
                                if (hierarchyAdapter != null){
                                    hierarchyAdapter!!.updateItem(scormData)
                                    hierarchyAdapter!!.notifyItemRangeChanged(
                                        0,
                                        hierarchyAdapter!!.itemCount
                                        )

                                }

                            }
                        }
                        // A FAILED record leaves its SCO's entry null.
                        if (dataResponse[i].lessonStatus == ScormFileV2Status.FAILED) {
                            trackingScos[dataResponse[i].scoId] = null
                        }
                    }
                    println("initialize: $trackingScos")
                },
                { error -> println("initialize: ${error.message}") }
            ).addTo(disposables)
    }

    /**
     * On success, stores the returned record, reloads tracking, resubmits entries rebuilt from the
     * lesson hierarchy and writes scoCmiData to the offline file. A failed response or an error is
     * only logged.
     */
    private fun sendTracking(scormData: MultiScormData, track: CommitScoTracking, scormV2Item: ScormV2Item){
        val cmiText = scoCmiData
        courseRepository.commitScoTracking(
            organizationRepository.getCurrentOrganization()!!.id.toLong(),
            lesson.lessonDetail.scormV2Data!!.scormId,
            scormData.data.scoId,
            track
        )
            .subscribeOn(Schedulers.io())
            .subscribe(    { dataResponse ->
                if (dataResponse.isSuccessful) {
                    println("sendData: ${dataResponse.body()}")

                    trackingScos[scormData.data.scoId] = dataResponse.body()
                    // When the lesson has no scormData, return@subscribe also skips the resubmit
                    // and the file write below.
                    loadTrackingData(lesson.lessonDetail.scormV2Data ?: return@subscribe)
                    hierarchyAdapter!!.submitEntries(ScormV2JsonData.toMultiScormData(lesson.lessonDetail.scormV2Data!!.hierarchy))

                    writeTrackingFile(cmiText, scormV2Item)

                } else println("sendError: ${dataResponse.errorBody()}")

            },
                {
                    error -> Log.e("TAG", "sendError: ${error.message}")
                }
            ).addTo(disposables)
    }

    private fun showScormDialog(file: MultiScormData) {
        // No dialog opens when no content-user record exists in the lesson or the relay and the
        // user is not an instructor, because buildPlayerUrl needs that record's id unless the
        // course branches to the lesson id.
        if (lesson.contentUsers.isEmpty() && contentUsersRelay.value == null && !course.isCurrentUserInstructor) {
            return
        }
        // Each SCO's player starts with no cmi text, so closing it before its page reports commits nothing.
        scoCmiData = ""
        val inflater = android.view.LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.dialog_scorm_viewer, null, false)

        val closeButton = view.findViewById<View>(R.id.closeButton)
        val webView = view.findViewById<android.webkit.WebView>(R.id.webView)
        val url = view.findViewById<TextView>(R.id.title)
        url.text = file.data.title

        val currentUserId = course.currentUserId

        val lastName = userRelay.value?.lastName ?: ""
        val firstName = userRelay.value?.name ?: ""
        val learnerName = "$lastName, $firstName"

        // Path is base host, organization domain, package folder and item href; a null part is
        // written into the path as the text null by Kotlin string templates.
        val scoUrl = "$baseUrl/scorm_packages/${organizationRepository.getCurrentOrganization()?.domain}/${lesson.lessonDetail.scormV2Data?.packageFolder}/${file.data.href}"


        val trackingSco = trackingScos[file.data.scoId]
        // 1. Manejo seguro del JSON de tracking
        val cmiData: String
        // JSONObject.quote wraps the serialized tracking in double quotes and escapes it, so the
        // player gets a JS string, not an object; trackingData {"a":1} becomes "{\"a\":1}". With
        // no tracking the literal '' is used.
        if (trackingSco?.trackingData != null) {
            // Convertir objeto a String, Escapar el String y Usar JSONObject.quote para manejar las comillas (") del JSON
            val jsonString = gson.toJson(trackingSco?.trackingData)
            cmiData = JSONObject.quote(String.format("\n                %s\n            ", jsonString).trimIndent())
        } else {
            cmiData = "''"
        }

        println("trackingInfo: $trackingSco")
        // learnerId goes in unquoted as a numeric literal, while the name and URL are quoted to
        // keep their characters from breaking the script.
        var scriptTag =  "window.learnerId = $currentUserId;" +
            "window.learnerName = ${JSONObject.quote(learnerName)};" +
            "window.scormVersion = '1.2';" +
            "window.scoUrl = ${JSONObject.quote(scoUrl)};" +
            "window.cmiData = $cmiData;"



        println("showScormDialog: $scriptTag")

        webView.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true // Habilitar los controles de zoom
            displayZoomControls = false // No mostrar los controles de zoom en la UI del webView
            javaScriptCanOpenWindowsAutomatically = true // Si SCORM intenta abrir ventanas
            domStorageEnabled = true // Habilitar DOM storage
            databaseEnabled = true
            cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
            loadWithOverviewMode = true // Para que el contenido se ajuste al ancho de la vista

        }
        // Makes WebAppInterface reachable from page scripts as window.Android.
        webView.addJavascriptInterface(WebAppInterface(requireContext()), "Android")

        webView.webViewClient = object : android.webkit.WebViewClient() {

            override fun onLoadResource(view: android.webkit.WebView?, url: String?) {
            }


            // Pages with http, https or data URLs hide the loading mask. Any other scheme shows the mask
            // and replaces the content with an inline HTML error message.
            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                if (url!!.startsWith("http") || url.startsWith("https") || url.startsWith("data:")) {
                            disableMaskLoading()
                        } else {
                            showMaskLoading()
                            webView.loadData("ERR_UNKNOWN_URL_SCHEME: This file contains a URL scheme other than 'http://' or 'https://' such as 'mailto://', 'telnet://', or custom schemes like 'app://' and cannot be processed on this device",
                                "text/html",
                                Charsets.UTF_8.name())
                        }
                        // Runs after either branch, so the progress bar always ends at 100 when a
                        // page finishes.
                        changeProgressBarPercentage(100)
            }
            override fun onPageStarted(
                view: android.webkit.WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                // Runs on every page start, including redirects, so each page load resets progress
                // to 0 and gets the globals again.
                changeProgressBarPercentage(0)
                webView.evaluateJavascript(scriptTag) { result ->
                    println("evaluateJavascript: $result")
                }
                super.onPageStarted(view, url, favicon)
            }
        }

        // Without scormData the dialog is never built, even though the WebView above is already
        // configured.
        val d = lesson.lessonDetail.scormV2Data ?: return
        // The block given to the builder destroys the WebView, restores the system bars and
        // portrait orientation, disables the orientation listener and reloads tracking.
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(view)
            .setCancelable(false)
            .setOnCancelListener {
                webView.destroy()
                requireActivity().showSystemBars {
                requireActivity().requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                view.invalidate()
                orientationListener?.disable()  // Aseguramos que se elimine el listener
            }
                loadTrackingData(d)
                 }
            .create()

        // Transparent background and MATCH_PARENT size make the dialog fill the screen.
        dialog.window?.let { window ->
            window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
            val params = android.view.WindowManager.LayoutParams()
            params.copyFrom(window.attributes)
            params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
            params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        // Closing restores portrait orientation and stops the sensor listener. For students it
        // commits any pending cmi data, then reloads tracking so the list shows the newest status.
        closeButton.setOnClickListener { dialog.dismiss()
            requireActivity().showSystemBars {
                requireActivity().requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                view.invalidate()
                orientationListener?.disable()  // Aseguramos que se elimine el listener

            }
            if (scoCmiData.isNotEmpty() && course.isStudent)
                sendTracking(file, CommitScoTracking.fromCmiData(scoCmiData), file.data)
            loadTrackingData(d)
        }
        // The player URL loads only after the first user emission. buildPlayerUrl throws
        // IllegalArgumentException inside this subscriber when it lacks an id or scormId, and the
        // error is logged.
        dialog.setOnShowListener {
            orientationListener?.enable()
            authRepository.observeUser().take(1).subscribe({
                webView.loadUrl(buildPlayerUrl())
            }, { Log.e(logTag, "showScormDialog: ", it) }).addTo(disposables)
        }
        // For non-instructors, dismissal re-queries the SCORM status, which can mark the lesson
        // fully viewed and refresh the content user.
        dialog.setOnDismissListener {
            webView.destroy()
            if (!course.isCurrentUserInstructor)
                loadContentUsers(lesson.id)
        }

        dialog.show()

    }

    private fun pushContentUser(contentUser: ContentUsers) {
        contentUsersRelay.accept(contentUser)
    }

    /** The lesson's progress bar doubles as the player's loading mask. */
    private fun showMaskLoading() {
        viewBinding?.progressBar?.visibility = View.VISIBLE
    }

    private fun disableMaskLoading() {
        viewBinding?.progressBar?.visibility = View.GONE
    }

    private fun changeProgressBarPercentage(percent: Int) {
        viewBinding?.progressBar?.progress = percent
    }

    private fun buildPlayerUrl(): String {
        // Users with user info take the relay's content-user id, instructors take the lesson id,
        // and anyone else gets null.
        val id = when {
            course.hasUserInfo -> contentUsersRelay.value?.id
            course.isCurrentUserInstructor -> lesson.id
            else -> null
        }

        val scormId = lesson.lessonDetail.scormV2Data?.scormId

        if (id == null || scormId == null) {
            throw IllegalArgumentException("id or scormId is null")
        }

        return "$baseUrl/scorm_packages/player/index.html"


    }

    /**
     * Only acts for lessons downloaded for offline use. It replaces
     * filesDir/server/<lessonId>/tracking_<scoId>.json with the given text and logs any
     * IOException instead of rethrowing it.
     */
    private fun writeTrackingFile(progress: String?, scormV2Item: ScormV2Item) {
        if (!FileOfflineHandler.isDownloaded(requireContext(), lesson.id)) return
        val dir = File(requireContext().filesDir, "server")
        if (!dir.exists()) dir.mkdirs()
        try {
            val file = File(dir, "${lesson.id}/tracking_${scormV2Item.scoId}.json")
            if (file.exists())
                file.delete()
            file.outputStream().use {
                it.write(progress?.toByteArray())
            }
        } catch (e: IOException) {
            Log.e("ScormWebServer", "prepareScormWrapper: ", e)
        }
    }

    /**
     * Expects element 0 to be a status string and element 1 a ContentUsers object; shorter arrays
     * are ignored. A COMPLETED status marks a student's lesson as fully viewed.
     */
    private fun handleHierarchyResult(res: JsonArray) {
        if (res.size() < 2) return
        if (res.get(0).asString == ScormFileStatus.COMPLETED.stringValue && course.isStudent) {
            markAsViewed(ViewMode.FULL)
        }
        val users = gson.fromJson(res.get(1), ContentUsers::class.java)
        hierarchyAdapter?.contentUsers = users
        hierarchyAdapter?.notifyDataSetChanged()
    }

   override fun bindViews() {
       // Clears cmi text left by an earlier lesson, since the variable outlives this fragment.
       scoCmiData = ""
       CourseViewActivity.VideoPlayerBottomEdge.emitBottomEdge(0)
        if (lesson.lessonDetail.scormV2Data == null) return
        // The adapter is built once and survives view recreation. When the lesson already has
        // content users, the first one seeds both the adapter and the relay.
        if (hierarchyAdapter == null) {
            hierarchyAdapter = ScormV2HierarchyAdapter(
                course.hasUserInfo,
                if(lesson.contentUsers.isEmpty())
                    null
                else {
                    pushContentUser(lesson.contentUsers[0])
                    lesson.contentUsers[0]
                }
            )
            hierarchyAdapter!!.languageVars = languageVars
        }
        viewBinding!!.listItems.adapter = hierarchyAdapter
        viewBinding!!.titleText.text = lesson.lessonDetail.title
        viewBinding!!.chapterText.text =  lesson.lessonDetail.scormV2Data!!.hierarchy[0].item.title
        // On the first user emission this sets course.currentUserId, initializes the lesson state,
        // and installs the click handler. The handler opens the dialog and keeps a sensor
        // orientation listener, enabled once the dialog shows, so close, dismiss and onPause can disable it.
        this.authRepository
            .observeUser()
            .take(1)
            .subscribe {
                course.currentUserId = it.id
                userRelay.accept(it)
                initializeLessonState(course)
                hierarchyAdapter!!.setOnItemClickListener { scormFile ->
                    showScormDialog(scormFile as MultiScormData)
                    val orientationListener = object : SimpleOrientationEventListener(requireContext()) {
                        override fun onOrientationSegmentChanged(oldOrientation: Int, orientation: Int) {
                            // Let the sensor rotate the screen while the player is open
                            if (orientation != ORIENTATION_UNKNOWN && isAdded) {
                                requireActivity().requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
                            }
                        }
                    }
                    this.orientationListener = orientationListener
                }
            }
            .addTo(disposables)
        hierarchyAdapter!!.submitEntries(ScormV2JsonData.toMultiScormData(lesson.lessonDetail.scormV2Data!!.hierarchy))
        // Runs after submitEntries so tracking updates land on entries already in the adapter.
        loadTrackingData(lesson.lessonDetail.scormV2Data ?: return)
        contentUsersRelay.subscribe({
            hierarchyAdapter!!.contentUsers = it
            hierarchyAdapter!!.notifyDataSetChanged()
        }, { }).addTo(disposables)
    }

    /**
     * Only students with no content-user record are marked partially viewed. The callback result
     * goes through gson into DataResponse<ContentUsers>, its data is pushed to the relay, and
     * parse failures are only logged.
     */
    private fun initializeLessonState(course: Course) {
        if (lesson.contentUsers.isNotEmpty() || !course.isStudent) return
        markAsViewed(ViewMode.PARTIAL) {
            try {
                val temp = gson.toJson(it)
                val response = gson.fromJson<DataResponse<ContentUsers>>(
                    temp,
                    object : TypeToken<DataResponse<ContentUsers>>() {}.type
                )
                pushContentUser(response.data ?: return@markAsViewed)
            } catch (e: Exception) {
                Log.e(logTag, "initializeLessonState: ", e)
            }
        }
    }

    /**
     * Errors are logged; success goes through handleHierarchyResult.
     */
    private fun loadContentUsers(contentId: Long) {
        courseRepository.getContentDetail(contentId).subscribe(
            {
                handleHierarchyResult(it)
            }, { Log.e(logTag, "performUpdateScormStatus: error updating scorn status", it) }
        ).addTo(disposables)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentScormV2LessonBinding.inflate(inflater)
        return viewBinding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Stops sensor-driven rotation while the fragment is paused.
        orientationListener?.disable()  // Desactivar el listener cuando la actividad esté en pausa

    }


    /**
     * SCORM lessons never use the countdown.
     */
    override val isCountdownEnabled: Boolean
        get() = false
}
