/*
 * Lists the lessons downloaded for offline use, opens a chosen lesson in a fragment stacked over
 * this one, and reports offline progress to the server. Rows arrive from the view model's rows
 * stream and are passed to the adapter, while a second stream supplies the organization colors.
 * Progress is sent when a lesson is opened or when internet returns. SCORM lessons upload the
 * tracking JSON saved for their first SCO, and other media ask the view model for a track id and
 * record the outcome in the offline helper. Both subscriptions touch the binding, so they start in
 * onViewCreated, after onCreateView has assigned it.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.academiaccu.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.lang.reflect.Type
import java.text.DateFormat
import java.util.Date

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import ve.org.sim.teachlrapp.ConnectivityWatcherFragment
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.OfflineLessonCompletationHelper
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.databinding.FragmentDownloadsBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.CommitOfflineScoTracking
import ve.org.sim.teachlrapp.model.entities.DownloadedLessonMetadata
import ve.org.sim.teachlrapp.model.entities.MediaType
import ve.org.sim.teachlrapp.model.entities.ScormV2Hierarchy
import ve.org.sim.teachlrapp.model.entities.ScormV2JsonData
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.view.adapter.DownloadedLessonsAdapter
import ve.org.sim.teachlrapp.viewmodel.DownloadsViewModel

class DownloadsFragment : ConnectivityWatcherFragment() {

    private val offlineHelper: OfflineLessonCompletationHelper by inject()
    private val disposables: CompositeDisposable by inject()
    private val viewDisposables = CompositeDisposable()
    private val viewModel: DownloadsViewModel by viewModel()
    private val languageVars: LanguageVars by inject()
    private val dateFormat: DateFormat by inject()
    /**
     * Built lazily on first access, which happens after the fragment is attached, so the listeners
     * can safely call requireContext and requireActivity.
     */
    private val adapter: DownloadedLessonsAdapter by lazy {
        DownloadedLessonsAdapter().apply {
            languageVars = this@DownloadsFragment.languageVars
            // Asks for confirmation, then deletes the lesson's local files on OK and reloads the
            // list from the view model.
            setLessonActionListener { offlineLesson, progressDownloadButton ->
                AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.action_delete_downloaded_file))
                        .setPositiveButton(android.R.string.ok) { dialog, which ->
                            FileOfflineHandler.deleteLocalFiles(requireContext(), (offlineLesson as DownloadedLessonMetadata).lessonId)
                            reloadLessons()
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
            }
            setOnItemClickListener { row ->
                ((row as AdapterRow<*>).data as DownloadedLessonMetadata?)?.let {
                    // SCORM v2 lessons open in DownloadedScormV2Fragment, and every other media
                    // type is shown by PromoVideoFragment.
                    if (it.mediaType == MediaType.SCORM_V2.code) {
                        val fragment = DownloadedScormV2Fragment(it)
                        // Using add rather than replace keeps this list underneath, and the back
                        // stack entry lets Back close the lesson again.
                        requireActivity()
                                .supportFragmentManager
                                .beginTransaction()
                                .add(R.id.rootFragmentContainer, fragment, "scorm")
                                .addToBackStack("scorm")
                                .commit()

                        // Only students report, and only while the helper has no uncompleted mark
                        // for this lesson id.
                        if (!offlineHelper.isMarkedUncompleted(it.lessonId) && it.isStudent()) {
                            findFile(it)
                        }
                    } else {
                        val fragment = PromoVideoFragment(requireActivity() as AppCompatActivity, it)

                        requireActivity()
                                .supportFragmentManager
                                .beginTransaction()
                                .add(R.id.rootFragmentContainer, fragment, "dialog")
                                .addToBackStack("dialog")
                                .commit()

                        // A non-SCORM lesson counts as completed just by being opened.
                        if (!offlineHelper.isMarkedUncompleted(it.lessonId) && it.isStudent()) {
                            markLessonCompleted(it)
                        }
                    }
                }
            }
        }
    }

    private lateinit var binding: FragmentDownloadsBinding

    /**
     * The binding is stored before its root view is returned, so later callbacks can use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FragmentDownloadsBinding
                    .inflate(inflater, container, false)
                    .also { binding = it }
                    .container

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again reloads the list, which picks up downloads or deletions made
        // while it was hidden.
        if (!hidden) reloadLessons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.organizationFlowable().subscribe { organization ->
            adapter.organization = organization
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
            // organization colors must be in a form such as "#RRGGBB".
            binding.container.setBackgroundColor(Color.parseColor(organization.colorBg))
            binding.title.setTextColor(Color.parseColor(organization.fontColor))
            binding.noRecordsMessage.message.setTextColor(Color.parseColor(organization.fontColor))
        }.addTo(viewDisposables)

        viewModel.rows.subscribe { result: List<AdapterRow<*>> ->
            binding.noRecordsMessage.message.visibility = if (result.isEmpty()) View.VISIBLE else View.INVISIBLE
            adapter.submitEntries(result)

            // With no rows, the helper's marks are left untouched.
            if (result.isNotEmpty()) {
                offlineHelper.clearUnmarkedLessons(result.mapNotNull { row -> (row.data as DownloadedLessonMetadata?)?.lessonId })
            }
        }.addTo(viewDisposables)

        // Stays shown until the first rows emission decides otherwise.
        binding.noRecordsMessage.message.visibility = View.VISIBLE
        binding.noRecordsMessage.message.text = languageVars.translate("no_lessons_downloaded")
        binding.title.text = languageVars.translate("downloads")
        setupAdapter()
        get<AuthRepository>()
        watchConnectivity()
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onConnectivityChanged(hasInternet: Boolean) {
        // Losing the connection does nothing, and on reconnect every listed lesson is tried again.
        if (!hasInternet) return

        val cursor = adapter.entries.mapNotNull { it.data as DownloadedLessonMetadata? }
        cursor.forEach {
            if (it.mediaType == MediaType.SCORM_V2.code) {
                findFile(it)
            } else {
                // Non-SCORM lessons are resent only while the helper still marks them completed,
                // which is what a failed earlier request leaves behind.
                if (offlineHelper.isMarkedCompleted(it.lessonId)) {
                    markLessonCompleted(it)
                }
            }
        }
    }

    private fun reloadLessons() {
        viewModel.reload()
    }

    private fun setupAdapter() {
        binding.listItems.adapter = adapter
    }

    // Sends the tracking stored offline for the first SCO of the lesson, if there is one
    private fun findFile(it: DownloadedLessonMetadata) {
        // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson can
        // build a List<ScormV2Hierarchy>.
        val type: Type = object : TypeToken<List<ScormV2Hierarchy?>?>() {}.type

        // The !! operators throw if the hierarchy JSON is null or converts to null, and first()
        // requires at least one SCO.
        val data = ScormV2JsonData.toMultiScormData(Gson().fromJson<List<ScormV2Hierarchy>>(it.hierarchy, type)!!)!!

        val courses = File(requireContext().filesDir, "server")

        // For example, lesson 42 whose first scoId is 7 reads filesDir/server/42/tracking_7.json.
        val file = File(courses, "${it.lessonId}/tracking_${data.first { sco -> sco.type == 0 }.data.scoId}.json")

        if (file.exists()) {
            val tracking = file.readText()

            // The stored tracking JSON becomes the commit body, with the file's last write as
            // sessionTime and sessionTimeMax.
            val trackedAt = dateFormat.format(Date(file.lastModified()))
            performScormCompletation(it, CommitOfflineScoTracking.fromScormData(tracking, sessionTimeMax = trackedAt, sessionTime = trackedAt))
        }
    }

    private fun markLessonCompleted(it: DownloadedLessonMetadata) {
        // A failed request yields -1, which keeps the lesson marked as completed offline
        viewModel.fetchLessonId(it.courseId, it.lessonId).onErrorReturnItem(-1L)
                .subscribe({ newTrackId ->
                    if (newTrackId == -1L) {
                        // Keyed by lesson id, so onConnectivityChanged finds it through
                        // isMarkedCompleted and tries again.
                        offlineHelper.markCompleted(it.lessonId)
                    } else {
                        // On success, the returned track id, not the lesson id, is passed to
                        // markUncompleted.
                        offlineHelper.markUncompleted(newTrackId)
                    }
                }, { _ -> offlineHelper.markCompleted(it.lessonId) })
                .addTo(disposables)
    }

    private fun performScormCompletation(it: DownloadedLessonMetadata, toScormData: CommitOfflineScoTracking) {
        val type: Type = object : TypeToken<List<ScormV2Hierarchy?>?>() {}.type

        // The hierarchy is parsed again here in the same way as in findFile, to get the same first
        // scoId.
        val data = ScormV2JsonData.toMultiScormData(Gson().fromJson<List<ScormV2Hierarchy>>(it.hierarchy, type)!!)!!

        // A lesson without an id is sent as -1. The result and any error are both discarded, so
        // the upload happens again on the next click or reconnect while the tracking file still
        // exists.
        viewModel.commitScoTracking(it.organizationId, it.id ?: -1, data.first { sco -> sco.type == 0 }.data.scoId, toScormData)
                .subscribe({}, {})
                .addTo(disposables)
    }

    companion object {
        /**
         * Takes no arguments, because the fragment gets its dependencies through injection.
         */
        fun newInstance() = DownloadsFragment()
    }
}
