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
import io.reactivex.disposables.CompositeDisposable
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
import ve.org.sim.teachlrapp.databinding.FragmentCourseViewContentBinding
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.extensions.enqueueJsonRequest
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.MediaType
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.ScormV2Item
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

class LessonsFragment : ContentFragment() {

    private lateinit var viewBinding: FragmentCourseViewContentBinding
    private val courseViewViewModel by sharedViewModel<CourseViewViewModel>()
    private val studentDashboardViewModel by sharedViewModel<StudentDashboardViewModel>()
    private val okHttpClient by inject<OkHttpClient>()
    private val organizationRepository by inject<OrganizationRepository>()

    private val workManager: WorkManager by lazy {
        WorkManager.getInstance(requireContext())
    }

    // Disposables
    private val disposables = CompositeDisposable()
    private lateinit var lessonsAdapter: LessonsAdapter

    companion object {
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
        lessonsAdapter = LessonsAdapter().apply {
            setMode(OnDemandAdapter.Mode.COURSE_VIEW)
            setColorScheme(LessonsAdapter.ColorScheme.DARK)
            setOrganization(
                organizationRepository.getOrganization()
            )
            setData(params.lessons)
            setOnDemandRowSelectedListener { onLessonRowSelected(it) }
            setEnrollment(enrollment)
            setOnDownloadStarted { lesson, view, _ ->
                if (!lesson.isDownloadable) {
                    return@setOnDownloadStarted
                }
                if (lesson.isDownloadable && (lesson.lessonDetail.mediaType ==
                            MediaType.VIMEO_ID || (lesson.lessonDetail.mediaType ==
                            MediaType.YOUTUBE_VIMEO && lesson.lessonDetail.url.contains("vimeo")))
                ) {
                    VimeoLessonFragment.getPlayerConfig(
                            lesson.lessonDetail.url,
                            lesson.lessonDetail.mediaType != MediaType.VIMEO_ID
                    ).let { config ->

                            val companyToken = organizationRepository.getOrganization()?.companyToken ?: return@let

                            VimeoLessonFragment.getVideoObservable(
                                    requireContext(),
                                    okHttpClient,
                                lesson.lessonDetail.mediaType != MediaType.VIMEO_ID,
                                config,
                                companyToken,
                                { videoUrl, size ->
                                    startVideoDownload(lesson, view, videoUrl, size)
                                },
                                {}
                            )
                        }
                } else if (lesson.lessonDetail.mediaType == MediaType.WISTIA) {
                    val wistiaConfigUrl = WistiaLessonFragment.getWistiaConfigUrl(
                        lesson.lessonDetail.url
                    )
                    requireContext().enqueueJsonRequest(okHttpClient, wistiaConfigUrl,
                        WistiaMetadata::class.java,
                        { onWistiaMetadataReceived(lesson, view, it) },
                        { call, t -> onWistiaRequestFailed(call, t) })
                } else if (lesson.lessonDetail.mediaType == MediaType.SCORM_V2) {
                    val data: ScormV2JsonData = lesson.lessonDetail.scormData ?: return@setOnDownloadStarted
                    studentDashboardViewModel.getScormFiles(organizationRepository.getOrganization()!!.id, data.scormId)
                        ?.subscribe({
                            downloadScormLesson(lesson, view, data, it)
                        }, {
                            // Error
                        })?.addTo(viewDisposables)
                } else {
                    var subscription: Disposable? = null
                    CourseViewActivity.createDownloadObservable(
                        lesson,
                        workManager,
                        null,
                        params.course,
                        enrollment,
                        organizationRepository.getOrganization()
                    )?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            onDownloadStatus(view, subscription, lesson, it)
                        }, {})?.let {
                            subscription = it
                            disposables.add(it)
                        }
                }
            }
            setOnDownloadCanceled { lesson, view ->
                onDownloadCanceled(lesson, view)
            }
            setOnDeleteDownload { lesson, view ->
                confirmDownloadDeletion(lesson, view)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentCourseViewContentBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.itemList.adapter = lessonsAdapter
        courseViewViewModel.observeOrganization().subscribe {
            onOrganizationLoaded(it)
        }.addTo(viewDisposables)
        studentDashboardViewModel.observeLessons().subscribe {
            onLessonsLoaded(it)
        }.addTo(viewDisposables)
    }

    override fun refresh() {
    }

    private fun onWistiaRequestFailed(call: Call, t: IOException) {
    }

    private fun onWistiaMetadataReceived(
        lesson: Lesson,
        view: ProgressDownloadButton,
        wistiaMetadata: WistiaMetadata
    ) {
        val mobileVideoUrl: String?
        wistiaMetadata.assets.firstOrNull {
            it.type == "IphoneVideoFile"
        }.let {
            mobileVideoUrl = it?.url ?: wistiaMetadata.assets[0].url
        }

        // Lesson download only
        var subscription: Disposable? = null
        CourseViewActivity.createDownloadObservable(
            lesson,
            workManager,
            mobileVideoUrl,
            params.course,
            enrollment,
            organizationRepository.getOrganization()
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                onDownloadStatus(view, subscription, lesson, it)
            }, {})?.let {
                subscription = it
                disposables.add(it)
            }
    }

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
            enrollment,
            organizationRepository.getOrganization()
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                onDownloadStatus(view, subscription, lesson, it)
            }, {})?.let {
                subscription = it
                disposables.add(it)
            }
    }

    private fun onLessonsLoaded(lessons: MutableList<Lesson>) {
        lessonsAdapter.setData(lessons)
        lessonsAdapter.notifyDataSetChanged()
    }

    private fun onOrganizationLoaded(organization: Organization) {
        lessonsAdapter.setOrganization(organization)
    }

    private fun onLessonRowSelected(row: AdapterRow) {
        val lesson = row.getData() as Lesson?
        if (lesson != null) {
            params.course.lessons.indexOfFirst {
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
        Toast.makeText(
            requireContext(),
            R.string.action_download_canceled,
            Toast.LENGTH_LONG
        ).show()
        FileOfflineHandler.cancelDownload(
            workManager,
            lesson.id
        )
        view.setNotDownloaded()
    }

    private fun confirmDownloadDeletion(
        lesson: Lesson,
        view: ProgressDownloadButton
    ) {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.action_delete_downloaded_file))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                deleteDownloadedFile(lesson, view)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .o()
    }

    private fun deleteDownloadedFile(
        lesson: Lesson,
        view: ProgressDownloadButton
    ) {
        FileOfflineHandler.deleteDownload(
            requireContext(),
            lesson.id
        )
        view.setNotDownloaded()
    }

    private fun onDownloadStatus(
        view: ProgressDownloadButton,
        subscription: Disposable?,
        lesson: Lesson,
        status: FileOfflineHandler.DownloadStatus
    ) {
        if (status is FileOfflineHandler.IN_PROGRESS) {
            view.setProgress(status.progress)
        } else if (status is FileOfflineHandler.FAILURE) {
            Log.e(
                "CourseViewActivity",
                "configureObservables: error",
                status.error
            )
            subscription?.let { StudentDashboardActivity.disposeSubscription(it) }
        } else {
            if (FileOfflineHandler.isDownloaded(requireContext(), lesson.id)) {
                view.setDownloaded()
            } else {
                view.setNotDownloaded()
            }
            subscription?.let { StudentDashboardActivity.disposeSubscription(it) }
        }
    }

    private fun downloadScormLesson(
        lesson: Lesson,
        view: ProgressDownloadButton,
        data: ScormV2JsonData,
        track: List<TrackingSco>
    ) {
        var subscription: Disposable? = null
        CourseViewActivity.createDownloadObservable(
            lesson,
            workManager,
            null,
            params.course,
            enrollment,
            organizationRepository.getOrganization(),
            track
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                if (it is FileOfflineHandler.IN_PROGRESS) {
                    view.setProgress(it.progress)
                } else if (it is FileOfflineHandler.FAILURE) {
                    Log.e(
                        "CourseViewActivity",
                        "configureObservables: error",
                        it.error
                    )
                    subscription?.let { StudentDashboardActivity.disposeSubscription(it) }
                } else {
                    if (FileOfflineHandler.isDownloaded(requireContext(), lesson.id)) {
                        view.setDownloaded()
                        syncScormTracking(data, lesson)
                    } else {
                        view.setNotDownloaded()
                    }
                    subscription?.let { StudentDashboardActivity.disposeSubscription(it) }
                }
            }, {})?.let {
                subscription = it
            }

        subscription?.let { disposables.add(it) }
    }

    private fun syncScormTracking(data: ScormV2JsonData, lesson: Lesson) {
        studentDashboardViewModel
            .getScormTracking(
                organizationRepository.getOrganization()?.id!!,
                data.scormId
            ).subscribe({ trackData ->
                // Every tracking entry is written to the file of every item
                for (index in 0 until trackData.size) {
                    ScormV2JsonData.toItems(data.itemsJson).forEach { multiScormData ->
                        writeTrackingFile(
                            Gson().toJson(trackData[index].data),
                            multiScormData.item,
                            lesson
                        )
                    }
                }
            }, {
                // Error retrieving tracking data
            }).addTo(viewDisposables)
    }

    private fun writeTrackingFile(progressData: String?, scorm: ScormV2Item, lesson: Lesson) {
        val parentFile = File(requireContext().filesDir, "server")
        val progressItemFile = File(parentFile, "${lesson.id}/tracking_${scorm.identifier}.json")
        if (progressItemFile.exists()) {
            progressItemFile.delete()
        }
        progressItemFile.outputStream().use {
            it.write(progressData?.toByteArray())
        }
    }
}
