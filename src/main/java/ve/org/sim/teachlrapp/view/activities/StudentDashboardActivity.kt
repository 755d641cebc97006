package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.RxView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.CourseHolder
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.databinding.ActivityStudentDashboardBinding
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.extensions.fetchJson
import ve.org.sim.teachlrapp.extensions.openUrl
import ve.org.sim.teachlrapp.extensions.setAllVisibility
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.LessonType
import ve.org.sim.teachlrapp.model.entities.MediaType
import ve.org.sim.teachlrapp.model.entities.Notice
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.ScormV2Item
import ve.org.sim.teachlrapp.model.entities.ScormV2JsonData
import ve.org.sim.teachlrapp.model.entities.TrackingSco
import ve.org.sim.teachlrapp.model.entities.WistiaMetadata
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.view.adapter.CourseSectionsAdapter
import ve.org.sim.teachlrapp.view.adapter.LessonsAdapter
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.AssessmentQuestionFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.VimeoLessonFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.WistiaLessonFragment
import ve.org.sim.teachlrapp.view.fragments.profile.NoticesPaginatorHandler
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections
import ve.org.sim.teachlrapp.view.widgets.ProgressDownloadButton
import ve.org.sim.teachlrapp.view.widgets.addDivider
import ve.org.sim.teachlrapp.view.widgets.setHomeIndicator
import ve.org.sim.teachlrapp.view.widgets.setTintColor
import ve.org.sim.teachlrapp.viewmodel.StudentDashboardViewModel

class StudentDashboardActivity : BaseActivity<StudentDashboardViewModel, ActivityStudentDashboardBinding>() {
    private val dashboardViewModel: StudentDashboardViewModel by viewModel()
    private val languageVars: LanguageVars by inject()
    private val organizationRepository: OrganizationRepository by inject()
    private val httpClient: OkHttpClient by inject()
    private lateinit var lessonsAdapter: LessonsAdapter
    private lateinit var sectionsAdapter: CourseSectionsAdapter
    private val noticesHandler by lazy { createNoticesPaginator(this) }
    private val workManager by lazy { createWorkManager(this) }
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLessonActivityResult(this, it)
        }
    private var lessonLaunched = false
    private val downloadDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val course = intent.extras?.getLong("course_id")?.let { CourseHolder.get(it) } ?: return
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.v(true)
        supportActionBar?.s(true)
        supportActionBar?.x(languageVars.translate("course"))
        binding.noticesTabs.setupWithViewPager(binding.noticesPager)

        lessonsAdapter = LessonsAdapter()
        lessonsAdapter.setLanguage(languageVars)
        lessonsAdapter.apply {
            setMode(OnDemandAdapter.Mode.COURSE_VIEW)
            setShowDownloads(true)
            setOnDownloadClick { lesson, view, position ->
                onDownloadClicked(this@StudentDashboardActivity, course, lesson, view, position)
            }
            setOnCancelDownloadClick { lesson, view -> onDownloadCanceled(this@StudentDashboardActivity, lesson, view) }
            setOnDeleteDownloadClick { lesson, view ->
                onDeleteDownloadRequested(this@StudentDashboardActivity, lesson, view)
            }
        }
        binding.lessonsList.adapter = lessonsAdapter
        lessonsAdapter.setOnItemClick {
            onLessonRowClicked(this, it)
        }
        sectionsAdapter = CourseSectionsAdapter()
        sectionsAdapter.setLanguage(languageVars)
        binding.sectionsLayout.sectionsPanel.run {
            setHasFixedSize(true)
            addDivider(R.drawable.divider_horizontal, 1, R.dimen.dimen_10dp)
        }
        binding.sectionsLayout.sectionsPanel.adapter = sectionsAdapter
        sectionsAdapter.setOnItemClick {
            onSectionSelected(this@StudentDashboardActivity, it)
        }
        viewModel.setCourse(course)
        viewModel.sectionsObservable().subscribe {
            onSectionsListLoaded(this, it)
        }.addTo(disposables)
        recordVisit()
        observeCourseChanges()
    }

    override fun onDestroy() {
        recordVisit(true)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        observeCompletion()
    }

    override fun provideViewModel() = dashboardViewModel

    override fun inflateBinding(inflater: LayoutInflater)
        = ActivityStudentDashboardBinding.inflate(inflater)

    override fun configureObservables() {
        RxView.a(binding.continueLayout.continueButton)
            .flatMap { continueWithLessonParams(this@StudentDashboardActivity) }
            .subscribe {
                launchLesson(it)
                lessonLaunched = true
                recordVisit(true)
            }.addTo(disposables)
        RxView.a(binding.nextButton)
            .subscribe {
                onNextClicked(this)
            }.addTo(disposables)
        RxView.a(binding.previousButton)
            .subscribe {
                onPreviousClicked(this)
            }.addTo(disposables)
        viewModel.loaderVisibility()
            .subscribe {
                binding.loaderLayout.loader.visibility = it
            }.addTo(disposables)
        viewModel.courseObservable()
            .subscribe {
                onCourseLoaded(this, it)
            }.addTo(disposables)
        viewModel.nextLessonObservable()
            .subscribe(
                { onLessonProgressUpdated(this, it) },
                { onLessonProgressError(this, it) }).addTo(disposables)
        viewModel.lessonsObservable()
            .subscribe {
                onLessonsLoaded(it)
            }
            .addTo(disposables)
        viewModel.noticesObservable()
            .subscribe {
                onNoticesLoaded(this, it)
            }
            .addTo(disposables)
    }

    // Collects everything the lesson screen needs, starting from the next pending lesson.
    private fun continueWithLessonParams(
        activity: StudentDashboardActivity
    ): Observable<CourseViewActivity.Companion.Params> {
        val nextLesson = activity.viewModel.nextLessonObservable().take(1).map { it.first }
        val course = activity.viewModel.courseObservable().take(1)
        val modules = activity.viewModel.modulesObservable().take(1)
        val progressList = activity.viewModel.progressObservable().take(1)
        val lessons = activity.viewModel.lessonsObservable().take(1)
        val resources = activity.viewModel.resourcesObservable().take(1)
        return Observable.zip(
            nextLesson, course, modules, progressList, lessons, resources
        ) { lesson, currentCourse, moduleList, progress, lessonList, resourceList ->
            CourseViewActivity.Companion.Params(currentCourse, lesson, lessonList, progress, moduleList, resourceList)
        }.take(1)
    }

    private fun observeCourseChanges() {
        viewModel.courseObservable().skip(1)
            .subscribe {
                onCourseChanged(this@StudentDashboardActivity, it)
            }.addTo(disposables)
    }

    // Records a visit marker for the current course dashboard.
    private fun recordVisit(isStoppingVisit: Boolean = false) {
        observeVisitData().observeOn(AndroidSchedulers.mainThread()).subscribe(
            { pair ->
                timeMarkerHelper.trackVisit(pair.first, pair.second, marker, onMarkerCreated = {
                    onVisitMarker(this, isStoppingVisit, it)
                })
            },
            ::ignoreVisitError).addTo(timeMarkerHelper.compositeDisposable)
    }

    private fun observeCompletion() {
        viewModel.loadDashboard().h { showSections(this) }.subscribe(
            { },
            ::ignoreCompletionError).addTo(disposables)
    }

    private fun observeVisitData(): Single<Pair<String, Long>> =
        Single.zip(observeVisitTag(), observeCourseId()) { tag: String, courseId: Long -> Pair(tag, courseId) }
            .observeOn(AndroidSchedulers.mainThread())

    private fun observeVisitTag(): Single<String> = viewModel.courseObservable()
        .filter { it.role != null }.take(1)
        .map { if (it.role == "student") "dash_student" else "dash_instructor" }
        .single("")

    private fun observeCourseId(): Single<Long> = viewModel.courseObservable()
        .map { it.id }
        .filter { it != 0L }.take(1).single(0L)

    private fun scheduleRefresh() {
        Single.timer(5L, BaseActivity.markerTimeUnit)
            .subscribe { _ ->
                recordVisit()
            }
            .addTo(disposables)
    }

    private fun writeTrackingFile(trackingJson: String?, scormV2Item: ScormV2Item, lesson: Lesson) {
        val trackingFile = File(File(filesDir, "server"), "${lesson.id}/tracking_${scormV2Item.identifier}.json")
        if(trackingFile.exists()) {
            trackingFile.delete()
        }
        FileOutputStream(trackingFile).use {
            it.write(trackingJson?.toByteArray())
        }
    }

    private fun onCourseChanged(
        activity: StudentDashboardActivity,
        course: Course
    ) {
        if (course.isNew) {
            activity.viewModel.markCourseViewed().subscribe().addTo(activity.disposables)
        }
    }

    private fun onNextClicked(activity: StudentDashboardActivity) {
        activity.noticesHandler.next()
    }

    private fun onPreviousClicked(activity: StudentDashboardActivity) {
        activity.noticesHandler.previous()
    }

    private fun onCourseLoaded(
        activity: StudentDashboardActivity,
        course: Course
    ) {
        activity.bindCourseHeader(course)
    }

    private fun onLessonsLoaded(old: List<Lesson>) {
        lessonsAdapter.setItems(old)
    }

    private fun onNoticesLoaded(activity: StudentDashboardActivity, notices: List<Notice>) {
        listOf<View>(activity.binding.nextButton, activity.binding.previousButton, activity.binding.noticesTabs)
            .setAllVisibility(if (notices.size <= 1) View.GONE else View.VISIBLE)
        activity.noticesHandler.setNotices(notices)
        activity.binding.noticesContainer.visibility = if (notices.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun onSectionsListLoaded(activity: StudentDashboardActivity, old: List<CoursePreviewSections>) {
        activity.sectionsAdapter.setItems(old)
    }

    private fun onSectionSelected(activity: StudentDashboardActivity, coursePreviewSections: CoursePreviewSections) {
        activity.viewModel.courseObservable().take(1)
            .doOnNext { course ->
                when(coursePreviewSections) {
                    CoursePreviewSections.DETAILS -> CourseDashboardDetailsActivity.start(activity, course)
                    CoursePreviewSections.ANNOUNCEMENTS -> AnnouncementsActivity.start(activity, course)
                    CoursePreviewSections.QUESTIONS -> QuestionsActivity.start(activity, course)
                    CoursePreviewSections.ATTACHMENTS -> AttachmentsActivity.start(activity, course)
                    else -> { }
                }
            }.let { Completable.fromObservable(it) }.subscribe()
            .addTo(activity.disposables)
    }

    private fun onNoticeSelected(activity: StudentDashboardActivity, notice: Notice) {
        activity.openNotice(notice)
    }

    private fun bindCourseHeader(course: Course) {
        binding.courseHeader.courseTitle.text = course.title
        binding.courseHeader.courseSubtitle.text = course.subtitle
        binding.courseHeader.courseStatus.visibility = View.INVISIBLE
        binding.courseHeader.courseBadge.visibility = View.INVISIBLE
        binding.continueLayout.continueButton.text = languageVars.translate("continue")
        val progress = if (!course.users.isNullOrEmpty()) {
            course.users[0].progress
        } else {
            0
        }
        if (course.showProgress) {
            binding.courseProgressText.text = String.format("%d%% %s", progress, languageVars.translate("completed"))
            binding.courseProgressText.visibility = View.VISIBLE
            if (VersionHelper.isAtLeastNougat()) {
                binding.courseProgress.setProgress(progress, true)
            } else {
                binding.courseProgress.progress = progress
            }
            binding.courseProgress.visibility = View.VISIBLE
        } else {
            binding.courseProgressText.visibility = View.GONE
            binding.courseProgress.visibility = View.GONE
        }
        val imageRadius = resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)
        GlideApp.with(this)
            .load(course.coverImage)
            .h0(RoundedCorners(imageRadius))
            .E0(0.2f)
            .into(binding.courseHeader.courseImage)
    }

    override fun applyOrganizationTheme(organization: Organization) {
        lessonsAdapter.setOrganization(organization)
        sectionsAdapter.setOrganization(organization)
        val toolbarColor = Color.parseColor(organization.backgroundColor)
        val primaryTextColor = Color.parseColor(organization.textColor)
        binding.courseHeader.courseTitle.setTextColor(primaryTextColor)
        binding.courseHeader.courseSubtitle.setTextColor(primaryTextColor)
        binding.headerBackground.setBackgroundColor(toolbarColor)
        binding.loaderLayout.loader.setTintColor(organization.accentColor)
        binding.continueLayout.continueButton.setTintColor(organization.accentColor)
        supportActionBar?.let {
            it.setHomeIndicator(
                R.drawable.ic_arrow_left,
                organization.accentColor
            )
        }
        binding.toolbarLayout.toolbar.setTitleTextColor(organization.accentColor)
    }

    private fun onLessonActivityResult(activity: StudentDashboardActivity, result: ActivityResult) {
        activity.lessonLaunched = false
        activity.marker = null
        activity.recordVisit()
    }


    private fun openNotice(notice: Notice) {
        val courseName = notice.title
        if (notice.isAssessment) {
            notice.assessment?.type?.let {
                AssessmentQuestionFragment.show(it, courseName, this)
            }
        } else {
            notice.url?.let {
                openUrl(it)
            }
        }
    }

    private fun createNoticesPaginator(activity: StudentDashboardActivity) =
        NoticesPaginatorHandler(activity.binding.noticesPager, true) {
            onNoticeSelected(activity, it)
        }

    private fun createWorkManager(activity: StudentDashboardActivity) = WorkManager.getInstance(activity)

    private fun onLessonProgressUpdated(activity: StudentDashboardActivity, pair: Pair<Lesson?, Long>) {
        val (lesson, timestamp) = pair
        activity.binding.continueLayout.root.visibility = if(lesson != null) View.VISIBLE else View.GONE
        if(lesson != null) {
            val subtitle = when {
                lesson.type == LessonType.VIDEOCONFERENCE -> lesson.content.scheduleText
                lesson.content.title.isNotEmpty() -> lesson.content.title
                else -> activity.languageVars.translate("new_lesson")
            }
            activity.binding.continueLayout.lessonTitle.text = String.format("%d %s", timestamp, subtitle)
            activity.binding.continueLayout.lessonProgress.progress = lesson.progress
        }
    }

    private fun onLessonProgressError(baseActivity: StudentDashboardActivity, throwable: Throwable) {
        baseActivity.binding.continueLayout.root.visibility = View.GONE
    }

    private fun showSections(activity: StudentDashboardActivity) {
        activity.binding.sectionsLayout.sectionsPanel.visibility = View.VISIBLE
    }

    private fun onLessonRowClicked(activity: StudentDashboardActivity, lessonRow: AdapterRow) {
        val nextLesson = activity.viewModel.nextLessonObservable().take(1).map { it.first }
        val course = activity.viewModel.courseObservable().take(1)
        val modules = activity.viewModel.modulesObservable().take(1)
        val progressList = activity.viewModel.progressObservable().take(1)
        val lessons = activity.viewModel.lessonsObservable().take(1)
        val resources = activity.viewModel.resourcesObservable().take(1)
        activity.organizationRepository.currentOrganization()
        Observable.zip(
            nextLesson, course, modules, progressList, lessons, resources
        ) { lesson, currentCourse, moduleList, progress, lessonList, resourceList ->
            CourseViewActivity.Companion.Params(currentCourse, lesson, lessonList, progress, moduleList, resourceList)
        }.take(1)
            .doOnNext { params ->
                val lesson = lessonRow.item as Lesson?
                if (lesson != null) {
                    params.lesson = lesson
                    activity.launchLesson(params)
                    activity.lessonLaunched = true
                    activity.recordVisit(true)
                }
            }.let { Completable.fromObservable(it) }.subscribe()
            .addTo(activity.disposables)
    }

    private fun launchLesson(params: CourseViewActivity.Companion.Params) {
        activityLauncher.launch(CourseViewActivity.createIntent(this, params))
    }

    private fun onDownloadClicked(
        activity: StudentDashboardActivity,
        course: Course,
        lesson: Lesson,
        view: ProgressDownloadButton,
        position: Int) {
        val currentCourse = activity.viewModel.currentCourse() ?: course
        if(!lesson.isDownloadable) {
            return
        }
        val lessonType = lesson.content.mediaType
        when {
            lessonType == MediaType.VIMEO_ID ||
                (lessonType == MediaType.YOUTUBE_VIMEO && lesson.content.mediaUrl.contains("vimeo")) -> {
                val isEmbeddedUrl = lessonType != MediaType.VIMEO_ID
                val videoId = VimeoLessonFragment.parseVideoId(lesson.content.mediaUrl, isEmbeddedUrl)
                val organization = activity.organizationRepository.currentOrganization() ?: return
                VimeoLessonFragment.fetchVideoUrl(
                    activity,
                    activity.httpClient,
                    isEmbeddedUrl,
                    videoId,
                    organization.vimeoToken,
                    { videoUrl, _ ->
                        onVimeoUrlLoaded(lesson, activity, currentCourse, view, videoUrl)
                    },
                    { })
            }
            lessonType == MediaType.WISTIA -> {
                val request = WistiaLessonFragment.buildMetadataRequest(lesson.content.mediaUrl)
                activity.fetchJson(
                    activity.httpClient,
                    request,
                    WistiaMetadata::class.java,
                    {
                        onWistiaMetadata(lesson, activity, currentCourse, view, it)
                    },
                    { _, _ -> }
                )
            }
            lessonType == MediaType.SCORM_V2 -> {
                val params = lesson.content.scormData ?: return
                val organization = activity.organizationRepository.currentOrganization()!!
                activity.viewModel.scormFiles(organization.companyId, params.id).subscribe(
                    {
                        onScormFilesLoaded(lesson, activity, currentCourse, view, params, it)
                    },
                    {
                        ignoreParamsError(it)
                    }
                ).addTo(activity.disposables)
            }
            else -> {
                var disposable: Disposable? = null
                disposable = CourseViewActivity.downloadLesson(
                    lesson,
                    workManager = activity.workManager,
                    courseHolder = currentCourse,
                    languageVars = activity.languageVars,
                    organization = activity.organizationRepository.currentOrganization()
                )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    {
                        handleDownloadStatus(view, disposable, activity, lesson, it)
                    },
                    { ignoreDownloadError(it) }
                )?.also {
                    activity.downloadDisposables.b(it)
                }
            }
        }
    }

    private fun onVimeoUrlLoaded(
        lesson: Lesson,
        activity: StudentDashboardActivity,
        currentCourse: Course,
        view: ProgressDownloadButton,
        videoUrl: String
    ) {
        var disposable: Disposable? = null
        disposable = CourseViewActivity.downloadLesson(
            lesson,
            workManager = activity.workManager,
            path = videoUrl,
            courseHolder = currentCourse,
            languageVars = activity.languageVars
        )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                onVideoDownloadStatus(view, disposable, activity, lesson, it)
            },
            { ignoreDownloadError(it) }
        )?.also {
            activity.downloadDisposables.b(it)
        }
    }

    private fun onWistiaMetadata(
        lesson: Lesson,
        activity: StudentDashboardActivity,
        currentCourse: Course,
        view: ProgressDownloadButton,
        wistiaMetadata: WistiaMetadata
    ) {
        val wistiaUrl = wistiaMetadata.assets.firstOrNull { it.type == "IphoneVideoFile" }?.url
            ?: wistiaMetadata.assets[0].url
        val downloadObservable = CourseViewActivity.downloadLesson(
            lesson,
            workManager = activity.workManager,
            path = wistiaUrl,
            courseHolder = currentCourse,
            languageVars = activity.languageVars,
            organization = activity.organizationRepository.currentOrganization()
        )
        var disposable: Disposable? = null
        disposable = downloadObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                onWistiaDownloadStatus(view, disposable, activity, lesson, it)
            },
            { ignoreDownloadError(it) }
        )?.also {
            activity.downloadDisposables.b(it)
        }
    }

    private fun onScormFilesLoaded(
        lesson: Lesson,
        activity: StudentDashboardActivity,
        currentCourse: Course,
        view: ProgressDownloadButton,
        params: ScormV2JsonData,
        theFiles: List<Any>
    ) {
        val downloadObservable = CourseViewActivity.downloadLesson(
            lesson,
            activity.workManager,
            courseHolder = currentCourse,
            languageVars = activity.languageVars,
            organization = activity.organizationRepository.currentOrganization(),
            scormFiles = theFiles
        )
        var disposable: Disposable? = null
        disposable = downloadObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                onScormDownloadStatus(view, disposable, activity, lesson, params, it)
            },
            { ignoreDownloadError(it) }
        )?.also {
            activity.downloadDisposables.b(it)
        }
    }

    private fun onVisitMarker(activity: StudentDashboardActivity, isStoppingVisit: Boolean, newMarker: Long) {
        if(activity.marker == null) {
            activity.scheduleRefresh()
        }
        activity.marker = if(isStoppingVisit) null else newMarker
    }

    private fun onVideoDownloadStatus(
        view: ProgressDownloadButton,
        downloadSubscription: Disposable?,
        activity: StudentDashboardActivity,
        lesson: Lesson,
        status: FileOfflineHandler.DownloadStatus
    ) {
        handleDownloadStatus(view, downloadSubscription, activity, lesson, status)
    }

    private fun onWistiaDownloadStatus(
        view: ProgressDownloadButton,
        downloadSubscription: Disposable?,
        activity: StudentDashboardActivity,
        lesson: Lesson,
        status: FileOfflineHandler.DownloadStatus
    ) {
        handleDownloadStatus(view, downloadSubscription, activity, lesson, status)
    }

    private fun onScormDownloadStatus(
        view: ProgressDownloadButton,
        downloadSubscription: Disposable?,
        activity: StudentDashboardActivity,
        lesson: Lesson,
        params: ScormV2JsonData,
        status: FileOfflineHandler.DownloadStatus
    ) {
        when(status) {
            is FileOfflineHandler.IN_PROGRESS -> {
                view.updateProgress(status.progress)
            }
            is FileOfflineHandler.FAILURE -> {
                Log.e("CourseViewActivity", "configureObservables: error", status.error)
                downloadSubscription?.let { disposeSubscription(it) }
            }
            else -> {
                if(FileOfflineHandler.isDownloaded(activity, lesson.id)) {
                    view.showDownloaded()
                    activity.downloadScormFiles(params, lesson)
                } else {
                    view.showDownloadable()
                }
                downloadSubscription?.let { disposeSubscription(it) }
            }
        }
    }

    private fun handleDownloadStatus(
        view: ProgressDownloadButton,
        downloadSubscription: Disposable?,
        activity: StudentDashboardActivity,
        lesson: Lesson,
        status: FileOfflineHandler.DownloadStatus
    ) {
        when(status) {
            is FileOfflineHandler.IN_PROGRESS -> {
                view.updateProgress(status.progress)
            }
            is FileOfflineHandler.FAILURE -> {
                Log.e("CourseViewActivity", "configureObservables: error", status.error)
                downloadSubscription?.let { disposeSubscription(it) }
            }
            else -> {
                if(FileOfflineHandler.isDownloaded(activity, lesson.id)) {
                    view.showDownloaded()
                } else {
                    view.showDownloadable()
                }
                downloadSubscription?.let { disposeSubscription(it) }
            }
        }
    }

    private fun onDownloadCanceled(activity: StudentDashboardActivity, lesson: Lesson, view: ProgressDownloadButton) {
        Toast.makeText(activity, R.string.action_download_canceled, Toast.LENGTH_LONG).show()
        FileOfflineHandler.cancelDownload(activity.workManager, lesson.id)
        view.showDownloadable()
    }

    private fun onDeleteDownloadRequested(
        activity: StudentDashboardActivity,
        lesson: Lesson,
        view: ProgressDownloadButton
    ) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.action_delete_downloaded_file))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                deleteDownloadedFile(activity, lesson, view)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .o()
    }

    private fun deleteDownloadedFile(
        activity: StudentDashboardActivity,
        lesson: Lesson,
        view: ProgressDownloadButton
    ) {
        FileOfflineHandler.deleteDownload(activity, lesson.id)
        view.showDownloadable()
    }

    private fun downloadScormFiles(params: ScormV2JsonData, lesson: Lesson) {
        dashboardViewModel.scormTracking(organizationRepository.currentOrganization()?.companyId!!, params.id).subscribe(
            { scormList ->
                writeScormTrackingFiles(params, this@StudentDashboardActivity, lesson, scormList)
            },
            ::ignoreScormError
        ).addTo(disposables)
    }

    private fun writeScormTrackingFiles(
        params: ScormV2JsonData,
        activity: StudentDashboardActivity,
        lesson: Lesson,
        scormList: List<TrackingSco>
    ) {
        scormList.indices.forEach {
            val scormItems = ScormV2JsonData.parseItems(params.content)
            scormItems.forEach { scorm ->
                val data = scormList[it].data
                val dataString = Gson().toJson(data)
                activity.writeTrackingFile(
                        trackingJson = dataString,
                        scormV2Item = scorm.item,
                lesson = lesson
                )
            }
        }
    }

    private fun ignoreCompletionError(throwable: Throwable) { }

    private fun ignoreVisitError(throwable: Throwable) { }

    private fun ignoreScormError(throwable: Throwable) { }

    private fun ignoreDownloadError(throwable: Throwable) { }

    private fun ignoreParamsError(throwable: Throwable) { }

    companion object {
        fun disposeSubscription(disposable: Disposable) {
            disposable.dispose()
        }

        fun start(context: Context, course: Course) {
            context.startActivity(Intent(context, StudentDashboardActivity::class.java).apply {
                putExtra("course_id", course.id)
            }.also {
                CourseHolder.put(course)
            })
        }
    }
}
