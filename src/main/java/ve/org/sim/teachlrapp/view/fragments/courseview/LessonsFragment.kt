/*
 * Shows a course's lessons in a dark-themed list and lets the student open a lesson or download it
 * for offline use. onCreate builds the adapter and its start, cancel and delete listeners.
 * onViewCreated attaches the adapter and subscribes to the organization and course streams of the
 * shared view models, which keep the list current. Starting a download picks a path by media type:
 * Vimeo and Wistia lessons first resolve a video URL over HTTP, SCORM v2 lessons first fetch a
 * file list, and other lessons go straight to CourseViewActivity.createDownloadObservable. Each
 * started download's status stream drives the ProgressDownloadButton and disposes itself once the
 * download stops; finished SCORM downloads then write one tracking JSON file per SCO.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager

import com.academiaccu.R
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.OkHttpClient

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.viewmodel.CoursePreviewViewModel
import ve.org.sim.teachlrapp.databinding.FragmentCourseViewContentBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.fetchMetadata
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.MediaType
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.ScormV2Item
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.ScormV2JsonData
import ve.org.sim.teachlrapp.model.entities.TrackingSco
import ve.org.sim.teachlrapp.model.entities.WistiaMetadata
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity
import ve.org.sim.teachlrapp.view.adapter.LessonsAdapter
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.VimeoLessonFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.WistiaLessonFragment
import ve.org.sim.teachlrapp.view.widgets.ProgressDownloadButton
import ve.org.sim.teachlrapp.viewmodel.CourseViewViewModel
import ve.org.sim.teachlrapp.viewmodel.StudentDashboardViewModel

/**
 * params, translationRepository, disposables and viewDisposables used below are inherited from
 * ContentFragment.
 */
class LessonsFragment : ContentFragment() {

    private lateinit var viewBinding: FragmentCourseViewContentBinding
    /**
     * sharedViewModel scopes both view models to the host activity, so selections and streams are
     * shared with the activity's other fragments.
     */
    private val courseViewViewModel by sharedViewModel<CourseViewViewModel>()
    private val studentDashboardViewModel by sharedViewModel<StudentDashboardViewModel>()
    private val okHttpClient by inject<OkHttpClient>()
    private val organizationRepository by inject<OrganizationRepository>()

    /**
     * Lazy because requireContext only works once the fragment is attached; the first use happens
     * inside download callbacks.
     */
    private val workManager: WorkManager by lazy {
        WorkManager.getInstance(requireContext())
    }

    private lateinit var lessonsAdapter: LessonsAdapter

    companion object {
        /**
         * Params must be Serializable to go into the Bundle; it is stored under the key "params".
         */
        fun newInstance(params: ContentFragment.Companion.Params): ContentFragment {
            val fragment = LessonsFragment()
            val arguments = Bundle()
            arguments.putSerializable("params", params)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created in onCreate, not onCreateView, so it and its listeners outlive
        // view recreation; it is attached to the list in onViewCreated.
        lessonsAdapter = LessonsAdapter().apply {
            mode = OnDemandAdapter.Mode.COURSE_VIEW
            colorScheme = LessonsAdapter.ColorScheme.DARK
            // Initial value only; onOrganizationLoaded replaces it whenever the organization
            // stream emits.
            organization = organizationRepository.getCurrentOrganization()
            languageVars = translationRepository
            setOnItemClickListener { onLessonRowSelected(it as AdapterRow<*>) }
            // The label lets the early returns below leave only this lambda, not onCreate.
            startListener = startListener@{ lesson, view, _ ->
                if (!lesson.isDownloadable) {
                    return@startListener
                }
                // Vimeo handling covers VIMEO_ID and YOUTUBE_VIMEO resources containing "vimeo"; a
                // YOUTUBE_VIMEO resource without "vimeo" falls through to the generic branch at
                // the end.
                if (lesson.isDownloadable && (lesson.lessonDetail.mediaType ==
                            MediaType.VIMEO_ID || (lesson.lessonDetail.mediaType ==
                            MediaType.YOUTUBE_VIMEO && lesson.lessonDetail.resource.contains("vimeo")))
                ) {
                    // VIMEO_ID lessons carry a plain id (isEmbedded false); YOUTUBE_VIMEO lessons
                    // carry an embed resource (isEmbedded true).
                    val isEmbedded = lesson.lessonDetail.mediaType != MediaType.VIMEO_ID
                    // If the current organization has no Vimeo token, the let block returns and no
                    // request is made.
                    VimeoLessonFragment.parseVimeoId(lesson.lessonDetail.resource, isEmbedded).let { config ->

                            val companyToken = organizationRepository.getCurrentOrganization()?.vimeoToken ?: return@let

                            // On success the resolved URL goes to startVideoDownload; the failure
                            // callback posts to the UI thread before touching the button, and does
                            // nothing if the fragment has no activity.
                            VimeoLessonFragment.fetchVideoUrl(
                                    requireContext(),
                                    okHttpClient,
                                isEmbedded,
                                config,
                                companyToken,
                                { videoUrl, size ->
                                    startVideoDownload(lesson, view, videoUrl, size)
                                },
                                { activity?.runOnUiThread { notifyDownloadFailed(view) } }
                            )
                        }
                } else if (lesson.lessonDetail.mediaType == MediaType.WISTIA) {
                    // The Wistia resource is turned into a config request URL whose JSON response
                    // is parsed into WistiaMetadata by fetchMetadata.
                    val wistiaConfigUrl = WistiaLessonFragment.buildWistiaRequest(
                        lesson.lessonDetail.resource
                    )
                    requireContext().fetchMetadata(okHttpClient, wistiaConfigUrl,
                        WistiaMetadata::class.java,
                        { onWistiaMetadataReceived(lesson, view, it) },
                        { call, t -> onWistiaRequestFailed(call, t); activity?.runOnUiThread { notifyDownloadFailed(view) } })
                } else if (lesson.lessonDetail.mediaType == MediaType.SCORM_V2) {
                    // SCORM v2 lessons without scormV2Data are ignored silently.
                    val data: ScormV2JsonData = lesson.lessonDetail.scormV2Data ?: return@startListener
                    // fetchScormProgress may return null, in which case nothing subscribes; a
                    // success emits the list of file names that downloadScormLesson passes to the
                    // download observable.
                    studentDashboardViewModel.fetchScormProgress(organizationRepository.getCurrentOrganization()!!.id, data.scormId)
                        ?.subscribe({
                            downloadScormLesson(lesson, view, data, it)
                        }, {
                            // Error
                            Log.e("LessonsFragment", "fetchScormProgress: error", it)
                            notifyDownloadFailed(view)
                        })?.addTo(viewDisposables)
                } else {
                    // Declared before subscribe so the status handler can dispose its own
                    // subscription. It is assigned only after subscribe returns, so a status
                    // emitted synchronously during subscribe sees null and nothing is disposed.
                    var subscription: Disposable? = null
                    // No URL is passed on this path, unlike the Vimeo and Wistia paths.
                    CourseViewActivity.createDownloadObservable(
                        lesson,
                        workManager,
                        null,
                        params.course,
                        translationRepository,
                        organizationRepository.getCurrentOrganization()
                    )?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            onDownloadStatus(view, subscription, lesson, it)
                        }, {})?.let {
                            subscription = it
                            disposables.add(it)
                        }
                }
            }
            // Cancelling stops the queued work for this lesson and resets the button.
            cancelListener = { lesson, view ->
                onDownloadCanceled(lesson, view)
            }
            // Deletion asks for confirmation first.
            deleteListener = { lesson, view ->
                confirmDownloadDeletion(lesson, view)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the binding is kept for onViewCreated.
        viewBinding = FragmentCourseViewContentBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.itemList.adapter = lessonsAdapter
        // Both subscriptions go to viewDisposables alongside the SCORM subscriptions, while
        // download status subscriptions go to disposables.
        courseViewViewModel.organizationFlowable().subscribe {
            onOrganizationLoaded(it)
        }.addTo(viewDisposables)
        studentDashboardViewModel.courseStream().subscribe {
            onLessonsLoaded(it)
        }.addTo(viewDisposables)
    }

    /**
     * Nothing to do on refresh; the course stream subscribed in onViewCreated pushes new lesson
     * rows.
     */
    override fun refresh() {
    }

    private fun onWistiaRequestFailed(call: Call, t: IOException) {
    }

    /**
     * Returns early when the fragment is detached, since this is reached from network callbacks
     * that may finish late.
     */
    private fun notifyDownloadFailed(view: ProgressDownloadButton) {
        val context = context ?: return
        view.reset()
        Toast.makeText(context, translationRepository.translate("error_processing_request"), Toast.LENGTH_LONG).show()
    }

    private fun onWistiaMetadataReceived(
        lesson: Lesson,
        view: ProgressDownloadButton,
        wistiaMetadata: WistiaMetadata
    ) {
        // Assigned inside let: the "IphoneVideoFile" asset's URL is preferred; otherwise the first
        // asset's URL is used, so an empty asset list throws here.
        val mobileVideoUrl: String?
        wistiaMetadata.assets.firstOrNull {
            it.type == "IphoneVideoFile"
        }.let {
            mobileVideoUrl = it?.url ?: wistiaMetadata.assets[0].url
        }

        // Lesson download only
        var subscription: Disposable? = null
        // Same download flow as startVideoDownload, with the Wistia URL chosen above.
        CourseViewActivity.createDownloadObservable(
            lesson,
            workManager,
            mobileVideoUrl,
            params.course,
            translationRepository,
            organizationRepository.getCurrentOrganization()
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                onDownloadStatus(view, subscription, lesson, it)
            }, {})?.let {
                subscription = it
                disposables.add(it)
            }
    }

    /**
     * sizeMobile is received from the Vimeo lookup but not passed on to the download.
     */
    private fun startVideoDownload(
        lesson: Lesson,
        view: ProgressDownloadButton,
        url: String,
        sizeMobile: Int
    ) {
        var subscription: Disposable? = null
        CourseViewActivity.createDownloadObservable(
            lesson,
            workManager,
            url,
            params.course,
            translationRepository,
            organizationRepository.getCurrentOrganization()
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                onDownloadStatus(view, subscription, lesson, it)
            }, {})?.let {
                subscription = it
                disposables.add(it)
            }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onLessonsLoaded(course: Course) {
        // buildRows yields untyped rows; the cast assumes every row of this course carries a
        // Lesson.
        lessonsAdapter.submitEntries(CoursePreviewViewModel.buildRows(course) as List<AdapterRow<Lesson>>)
    }

    private fun onOrganizationLoaded(organization: Organization) {
        lessonsAdapter.organization = organization
    }

    /**
     * A row without data is ignored. The lesson is located by id across all chapter items; if
     * absent, indexOfFirst gives -1 and that -1 is still passed to selectLesson.
     */
    private fun onLessonRowSelected(row: AdapterRow<*>) {
        val lesson = row.data as Lesson?
        if (lesson != null) {
            params.course.allChapterItems.indexOfFirst {
                it.id == lesson.id
            }.let {
                courseViewViewModel.selectLesson(it)
            }
        }
    }

    private fun onDownloadCanceled(
        lesson: Lesson,
        view: ProgressDownloadButton
    ) {
        // The toast text comes from string resources, not translationRepository, unlike
        // notifyDownloadFailed.
        Toast.makeText(
            requireContext(),
            R.string.action_download_canceled,
            Toast.LENGTH_LONG
        ).show()
        // Work is identified by lesson id, the same key used by isDownloaded and deleteLocalFiles.
        FileOfflineHandler.cancelWork(
            workManager,
            lesson.id
        )
        view.reset()
    }

    private fun confirmDownloadDeletion(
        lesson: Lesson,
        view: ProgressDownloadButton
    ) {
        // Files are deleted only on OK; cancel just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.action_delete_downloaded_file))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                deleteDownloadedFile(lesson, view)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun deleteDownloadedFile(
        lesson: Lesson,
        view: ProgressDownloadButton
    ) {
        FileOfflineHandler.deleteLocalFiles(
            requireContext(),
            lesson.id
        )
        view.reset()
    }

    /**
     * IN_PROGRESS updates the percentage. FAILURE shows the error and ends the subscription. Any
     * other status is treated as finished: the button shows success only if the lesson's files are
     * found on disk, otherwise it resets, so a completed-but-missing download looks like no
     * download.
     */
    private fun onDownloadStatus(
        view: ProgressDownloadButton,
        subscription: Disposable?,
        lesson: Lesson,
        status: FileOfflineHandler.DownloadStatus
    ) {
        if (status is FileOfflineHandler.IN_PROGRESS) {
            view.showDownloading(status.percentProgress)
        } else if (status is FileOfflineHandler.FAILURE) {
            Log.e(
                "CourseViewActivity",
                "configureObservables: error",
                status.throwable
            )
            notifyDownloadFailed(view)
            subscription?.let { StudentDashboardActivity.disposeSubscription(it) }
        } else {
            if (FileOfflineHandler.isDownloaded(requireContext(), lesson.id)) {
                view.showSuccess()
            } else {
                view.reset()
            }
            subscription?.let { StudentDashboardActivity.disposeSubscription(it) }
        }
    }

    /**
     * Mirrors onDownloadStatus inline, adding syncScormTracking once the files are on disk; files
     * is the list emitted by fetchScormProgress.
     */
    private fun downloadScormLesson(
        lesson: Lesson,
        view: ProgressDownloadButton,
        data: ScormV2JsonData,
        files: List<String>
    ) {
        var subscription: Disposable? = null
        CourseViewActivity.createDownloadObservable(
            lesson,
            workManager,
            null,
            params.course,
            translationRepository,
            organizationRepository.getCurrentOrganization(),
            files
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                if (it is FileOfflineHandler.IN_PROGRESS) {
                    view.showDownloading(it.percentProgress)
                } else if (it is FileOfflineHandler.FAILURE) {
                    Log.e(
                        "CourseViewActivity",
                        "configureObservables: error",
                        it.throwable
                    )
                    notifyDownloadFailed(view)
                    subscription?.let { StudentDashboardActivity.disposeSubscription(it) }
                } else {
                    // Tracking is written only after a verified download, since it goes into the
                    // lesson's downloaded directory.
                    if (FileOfflineHandler.isDownloaded(requireContext(), lesson.id)) {
                        view.showSuccess()
                        syncScormTracking(data, lesson)
                    } else {
                        view.reset()
                    }
                    subscription?.let { StudentDashboardActivity.disposeSubscription(it) }
                }
            }, {})?.let {
                subscription = it
            }

        // Added to disposables after assignment, so a null result (no observable) adds nothing.
        subscription?.let { disposables.add(it) }
    }

    /**
     * Both getCurrentOrganization and its id are forced non-null here. Errors from
     * fetchScormCourse are ignored, leaving the lesson downloaded without tracking files.
     */
    private fun syncScormTracking(data: ScormV2JsonData, lesson: Lesson) {
        studentDashboardViewModel
            .fetchScormCourse(
                organizationRepository.getCurrentOrganization()?.id!!.toLong(),
                data.scormId
            ).subscribe({ trackData ->
                // Each item's file gets the tracking entry of its own SCO
                ScormV2JsonData.toMultiScormData(data.hierarchy).forEach { multiScormData ->
                    trackData.lastOrNull { it.scoId == multiScormData.data.scoId }?.let {
                        // The last matching entry wins: if trackData holds two entries for SCO
                        // "a", only the later one is written. SCOs with no entry get no file.
                        writeTrackingFile(Gson().toJson(it.trackingData), multiScormData.data, lesson)
                    }
                }
            }, {
                // Error retrieving tracking data
            }).addTo(viewDisposables)
    }

    private fun writeTrackingFile(progressData: String?, scorm: ScormV2Item, lesson: Lesson) {
        // Files go to filesDir/server/<lessonId>/tracking_<scoId>.json; e.g. lesson 12 and SCO "a"
        // give server/12/tracking_a.json.
        val parentFile = File(requireContext().filesDir, "server")
        val progressItemFile = File(parentFile, "${lesson.id}/tracking_${scorm.scoId}.json")
        // Any earlier tracking file for this SCO is removed before writing the new one.
        if (progressItemFile.exists()) {
            progressItemFile.delete()
        }
        // outputStream needs the server/<lessonId> directory to exist already; this method does
        // not create it.
        progressItemFile.outputStream().use {
            it.write(progressData?.toByteArray())
        }
    }
}
