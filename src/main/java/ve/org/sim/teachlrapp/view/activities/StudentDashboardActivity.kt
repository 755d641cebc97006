/*
 * Shows one course's dashboard: a header with cover and progress, a lesson list with offline
 * download controls on each row, a paged notice carousel, section shortcuts, and a "continue"
 * footer that opens the lesson player. The course is looked up in CourseHolder by the "course_id"
 * extra and handed to the view model, whose streams then fill the header, rows, notices and
 * footer. Opening a lesson takes the first value of six view model streams, builds
 * CourseViewActivity params and launches them through a result launcher, whose result restarts
 * visit tracking. Downloads branch by media type (Vimeo, Wistia, SCORM v2, other) into download
 * observables whose statuses drive the row's ProgressDownloadButton. Their subscriptions live in
 * downloadDisposables, which onDestroy clears.
 */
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
import com.jakewharton.rxbinding3.view.clicks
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
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.fetchMetadata
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromIntent
import ve.org.sim.teachlrapp.extensions.openUrl
import ve.org.sim.teachlrapp.extensions.setVisibilityAll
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
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.StudentDashboardViewModel

/**
 * createViewModel hands the Koin-injected dashboardViewModel to the base class, and the code uses
 * both viewModel and dashboardViewModel.
 */
class StudentDashboardActivity : BaseActivity<StudentDashboardViewModel, ActivityStudentDashboardBinding>() {
    private val dashboardViewModel: StudentDashboardViewModel by viewModel()
    private val languageVars: LanguageVars by inject()
    private val organizationRepository: OrganizationRepository by inject()
    private val httpClient: OkHttpClient by inject()
    private lateinit var lessonsAdapter: LessonsAdapter
    private lateinit var sectionsAdapter: CourseSectionsAdapter
    /**
     * Lazy because it wraps viewBinding.noticesPager. The first use is in onNoticesLoaded or a
     * next/previous click, and the binding exists by then.
     */
    private val noticesHandler by lazy { createNoticesPaginator(this) }
    private val workManager by lazy { createWorkManager(this) }
    /**
     * Registered as a field initializer, because AndroidX requires result launchers to be
     * registered before the activity is started. The result's contents are never read; the
     * callback only resets the launch and visit state.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLessonActivityResult(this, it)
        }
    /**
     * Set to true by both lesson launch paths and back to false when the lesson activity returns a
     * result.
     */
    private var lessonLaunched = false
    /**
     * Kept apart from the base class's disposables so that onDestroy can clear the download
     * subscriptions on their own.
     */
    private val downloadDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A notification's back stack hands the course itself, as the "course" extra
        intent.getSerializableExtraFromIntent("course", Course::class.java)?.let { CourseHolder.put(it); intent.putExtra("course_id", it.id) }
        // start() and the branch above both leave the course in CourseHolder under "course_id".
        // onCreate stops here, before any view setup or view model call, if there are no extras or
        // the holder has no course for the id.
        val course = intent.extras?.getLong("course_id")?.let { CourseHolder.get(it) } ?: return
        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle(languageVars.translate("course"))
        // Linking the tabs to the pager lets the tab indicators follow the notice pages.
        viewBinding.noticesTabs.setupWithViewPager(viewBinding.noticesPager)

        lessonsAdapter = LessonsAdapter()
        lessonsAdapter.languageVars = languageVars
        lessonsAdapter.apply {
            mode = OnDemandAdapter.Mode.COURSE_VIEW
            // The course captured here is only a fallback. onDownloadClicked prefers the view
            // model's current course when it has one.
            startListener = { lesson, view, position ->
                onDownloadClicked(this@StudentDashboardActivity, course, lesson, view, position)
            }
            cancelListener = { lesson, view -> onDownloadCanceled(this@StudentDashboardActivity, lesson, view) }
            deleteListener = { lesson, view ->
                onDeleteDownloadRequested(this@StudentDashboardActivity, lesson, view)
            }
        }
        viewBinding.itemList.adapter = lessonsAdapter
        // Rows arrive as AdapterRow. Opening a lesson needs the row's data, which
        // onLessonRowClicked reads.
        lessonsAdapter.setOnItemClickListener {
            onLessonRowClicked(this, it as AdapterRow<*>)
        }
        sectionsAdapter = CourseSectionsAdapter()
        sectionsAdapter.languageVars = languageVars
        viewBinding.sectionsPanel.sectionsPanel.run {
            setHasFixedSize(true)
            addDivider(R.drawable.divider_horizontal, 1, R.dimen.dimen_10dp)
        }
        viewBinding.sectionsPanel.sectionsPanel.adapter = sectionsAdapter
        sectionsAdapter.setOnItemClickListener {
            onSectionSelected(this@StudentDashboardActivity, it as CoursePreviewSections)
        }
        // The course is set before the subscriptions and visit calls below, all of which read it
        // back through the view model.
        viewModel.setCourse(course)
        viewModel.sections().subscribe {
            onSectionsListLoaded(this, it)
        }.addTo(disposables)
        // Starts a visit for this dashboard. observeCourseChanges then watches for later course
        // emissions.
        recordVisit()
        observeCourseChanges()
    }

    override fun onDestroy() {
        // Downloads are cleared first. recordVisit(true) then sends a stopping marker, and its
        // subscription is owned by timeMarkerHelper, not by this activity.
        downloadDisposables.clear()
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
        // Runs on every resume, so data is reloaded each time the dashboard comes back to the
        // foreground. The sections panel appears only once loadData completes.
        observeCompletion()
    }

    override fun createViewModel() = dashboardViewModel

    override fun inflateBinding(inflater: LayoutInflater)
        = ActivityStudentDashboardBinding.inflate(inflater)

    override fun initViews() {
        // Each click builds fresh params through flatMap. The visit is then marked as stopping
        // while the lesson screen is open, and the result callback restarts it.
        viewBinding.resumeLessonFooter.continueButton.clicks()
            .flatMap { continueWithLessonParams(this@StudentDashboardActivity) }
            .subscribe {
                launchLesson(it)
                lessonLaunched = true
                recordVisit(true)
            }.addTo(disposables)
        viewBinding.nextButton.clicks()
            .subscribe {
                onNextClicked(this)
            }.addTo(disposables)
        viewBinding.previousButton.clicks()
            .subscribe {
                onPreviousClicked(this)
            }.addTo(disposables)
        viewModel.state
            .subscribe {
                // The state stream emits a View visibility constant, which is applied to the
                // loader as-is.
                viewBinding.loader.loader.visibility = it
            }.addTo(disposables)
        viewModel.courseStream()
            .subscribe {
                onCourseLoaded(this, it)
            }.addTo(disposables)
        // If an error occurs, the footer is hidden. Because an Rx error ends the subscription, the
        // footer then stays hidden until this subscription is made again.
        viewModel.getCurrentLessonPairs()
            .subscribe(
                { onLessonProgressUpdated(this, it) },
                { onLessonProgressError(this, it) }).addTo(disposables)
        viewModel.rowsObservable()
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
        // Each source is cut to its first value. zip emits once all six have produced one, and
        // emits nothing if any of them completes empty, so no lesson opens. The lambda reorders
        // the values into Params' constructor order.
        val nextLesson = activity.viewModel.getCurrentLessonPairs().take(1).map { it.first }
        val course = activity.viewModel.courseStream().take(1)
        val modules = activity.viewModel.courseReviews().take(1)
        val progressList = activity.viewModel.attachmentsObservable().take(1)
        val lessons = activity.viewModel.rowsObservable().take(1)
        val resources = activity.viewModel.courseNotes().take(1)
        return Observable.zip(
            nextLesson, course, modules, progressList, lessons, resources
        ) { lesson, currentCourse, moduleList, progress, lessonList, resourceList ->
            CourseViewActivity.Companion.Params(currentCourse, lesson, lessonList, progress, moduleList, resourceList)
        }.take(1)
    }

    private fun observeCourseChanges() {
        // skip(1) lets the first course emission go only to onCourseLoaded. Only later emissions
        // reach onCourseChanged.
        viewModel.courseStream().skip(1)
            .subscribe {
                onCourseChanged(this@StudentDashboardActivity, it)
            }.addTo(disposables)
    }

    // Records a visit marker for the current course dashboard.
    private fun recordVisit(isStoppingVisit: Boolean = false) {
        // Waits for the visit tag and the course id, then asks timeMarkerHelper for a marker using
        // the current visitId. Each new marker goes to onVisitMarker. Errors are dropped, so a
        // failed lookup sends no marker.
        observeVisitData().observeOn(AndroidSchedulers.mainThread()).subscribe(
            { pair ->
                timeMarkerHelper.subscribeTimeMark(pair.first, pair.second, visitId, onNewTimeMark = {
                    onVisitMarker(this, isStoppingVisit, it)
                })
            },
            ::ignoreVisitError).addTo(timeMarkerHelper.disposables)
    }

    private fun observeCompletion() {
        viewModel.loadData().doOnComplete { showSections(this) }.subscribe(
            { },
            ::ignoreCompletionError).addTo(disposables)
    }

    private fun observeVisitData(): Single<Pair<String, Long>> =
        Single.zip(observeVisitTag(), observeCourseId()) { tag: String, courseId: Long -> Pair(tag, courseId) }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Takes the first course that has a role. "student" maps to "dash_student", and any other
     * role, for example "teacher", maps to "dash_instructor".
     */
    private fun observeVisitTag(): Single<String> = viewModel.courseStream()
        .filter { it.role != null }.take(1)
        .map { if (it.role == "student") "dash_student" else "dash_instructor" }
        .single("")

    /**
     * Skips courses with id 0. Because of take(1), the Single emits on the first non-zero id, or
     * emits the default when the stream completes without one.
     */
    private fun observeCourseId(): Single<Long> = viewModel.courseStream()
        .map { it.id }
        .filter { it != 0L }.take(1).single(0L)

    private fun scheduleRefresh() {
        // Waits 5 units of BaseActivity.timeUnit, then records the visit again. onVisitMarker
        // calls this only when no visitId is set yet.
        Single.timer(5L, BaseActivity.timeUnit)
            .subscribe { _ ->
                recordVisit()
            }
            .addTo(disposables)
    }

    private fun writeTrackingFile(trackingJson: String?, scormV2Item: ScormV2Item, lesson: Lesson) {
        // The path is filesDir/server/<lesson id>/tracking_<scoId>.json. FileOutputStream does not
        // create directories, so the lesson folder must already exist.
        val trackingFile = File(File(filesDir, "server"), "${lesson.id}/tracking_${scormV2Item.scoId}.json")
        if(trackingFile.exists()) {
            trackingFile.delete()
        }
        FileOutputStream(trackingFile).use {
            // The JSON is written as UTF-8 bytes, which is Kotlin's default for toByteArray.
            it.write(trackingJson?.toByteArray())
        }
    }

    private fun onCourseChanged(
        activity: StudentDashboardActivity,
        course: Course
    ) {
        // The course is marked as viewed only while it has no user info. The completion result is
        // not used.
        if (!course.hasUserInfo) {
            activity.viewModel.markCourseViewed().subscribe().addTo(activity.disposables)
        }
    }

    private fun onNextClicked(activity: StudentDashboardActivity) {
        activity.noticesHandler.showNext()
    }

    private fun onPreviousClicked(activity: StudentDashboardActivity) {
        activity.noticesHandler.showPrevious()
    }

    private fun onCourseLoaded(
        activity: StudentDashboardActivity,
        course: Course
    ) {
        activity.bindCourseHeader(course)
    }

    private fun onLessonsLoaded(old: List<AdapterRow<*>>) {
        // The cast is unchecked because generics are erased. Each row is assumed to hold a Lesson.
        lessonsAdapter.submitEntries(old as List<AdapterRow<Lesson>>)
    }

    private fun onNoticesLoaded(activity: StudentDashboardActivity, notices: List<Notice>) {
        // The arrows and tabs need at least two notices, while the panel needs at least one. For
        // example, 1 notice shows the panel without navigation, and 3 notices show everything.
        listOf<View>(activity.viewBinding.nextButton, activity.viewBinding.previousButton, activity.viewBinding.noticesTabs)
            .setVisibilityAll(if (notices.size <= 1) View.GONE else View.VISIBLE)
        activity.noticesHandler.setNotices(notices)
        activity.viewBinding.noticesPanel.visibility = if (notices.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun onSectionsListLoaded(activity: StudentDashboardActivity, old: List<CoursePreviewSections>) {
        activity.sectionsAdapter.submitEntries(old)
    }

    private fun onSectionSelected(activity: StudentDashboardActivity, coursePreviewSections: CoursePreviewSections) {
        // Reads the current course once and opens the matching screen. Any section not listed does
        // nothing. Completable.fromObservable drops the emitted value.
        activity.viewModel.courseStream().take(1)
            .doOnNext { course ->
                when(coursePreviewSections) {
                    CoursePreviewSections.DETAILS -> CourseDashboardDetailsActivity.launch(activity, course)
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
        viewBinding.partialCourseHeader.courseTitle.text = course.title
        viewBinding.partialCourseHeader.headline.text = course.headLine
        // INVISIBLE hides the rating but keeps its space in the layout.
        viewBinding.partialCourseHeader.rateLabel.visibility = View.INVISIBLE
        viewBinding.partialCourseHeader.rateBar.visibility = View.INVISIBLE
        viewBinding.resumeLessonFooter.continueButton.text = languageVars.translate("continue")
        // The completion rate is truncated, not rounded. For example, 67.9 becomes 67 and is shown
        // as "67% " followed by the translated word.
        val progress = course.completionRate.toInt()
        if (course.isStudent) {
            viewBinding.progressTitle.text = String.format("%d%% %s", progress, languageVars.translate("completed"))
            viewBinding.progressTitle.visibility = View.VISIBLE
            // The animated setProgress(int, boolean) overload exists only from API 24 (Nougat).
            // Older versions set the value directly.
            if (VersionHelper.isNougatOrLater()) {
                viewBinding.progress.setProgress(progress, true)
            } else {
                viewBinding.progress.progress = progress
            }
            viewBinding.progress.visibility = View.VISIBLE
        } else {
            viewBinding.progressTitle.visibility = View.GONE
            viewBinding.progress.visibility = View.GONE
        }
        val imageRadius = resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)
        GlideApp.with(this)
            .load(course.getCoverUrl())
            .transform(RoundedCorners(imageRadius))
            .thumbnail(0.2f)
            .into(viewBinding.partialCourseHeader.cover)
    }

    /**
     * Color.parseColor throws on strings it cannot parse, so colorBg and fontColor must be in a
     * form it accepts, such as #RRGGBB.
     */
    override fun onOrganizationSelected(organization: Organization) {
        lessonsAdapter.organization = organization
        sectionsAdapter.organization = organization
        val toolbarColor = Color.parseColor(organization.colorBg)
        val primaryTextColor = Color.parseColor(organization.fontColor)
        viewBinding.partialCourseHeader.courseTitle.setTextColor(primaryTextColor)
        viewBinding.partialCourseHeader.headline.setTextColor(primaryTextColor)
        viewBinding.container.setBackgroundColor(toolbarColor)
        viewBinding.loader.loader.tintView(organization.getHexColorInt())
        viewBinding.resumeLessonFooter.continueButton.tintView(organization.getHexColorInt())
        supportActionBar?.let {
            it.setActionBarIcon(
                R.drawable.ic_arrow_left,
                organization.getHexColorInt()
            )
        }
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
    }

    private fun onLessonActivityResult(activity: StudentDashboardActivity, result: ActivityResult) {
        // Clearing visitId makes the next marker count as a new visit. onVisitMarker then
        // schedules one follow-up refresh.
        activity.lessonLaunched = false
        activity.visitId = null
        activity.recordVisit()
    }


    private fun openNotice(notice: Notice) {
        // Resource notices open inside the app, and other notices open their website. A notice
        // that has neither does nothing.
        if (notice.isResourceAction) {
            AssessmentQuestionFragment.showResource(notice.getResourceType().resourceType, notice.resourceId, this)
        } else {
            notice.website?.let {
                openUrl(it)
            }
        }
    }

    private fun createNoticesPaginator(activity: StudentDashboardActivity) =
        NoticesPaginatorHandler(activity.viewBinding.noticesPager, true) {
            onNoticeSelected(activity, it)
        }

    private fun createWorkManager(activity: StudentDashboardActivity) = WorkManager.getInstance(activity)

    private fun onLessonProgressUpdated(activity: StudentDashboardActivity, pair: Pair<Lesson?, Int>) {
        val (lesson, timestamp) = pair
        // The footer is shown only when the pair holds a lesson.
        activity.viewBinding.resumeLessonFooter.root.visibility = if(lesson != null) View.VISIBLE else View.GONE
        if(lesson != null) {
            // Videoconferences use their topic. Other lessons use their title, or the translated
            // "new_lesson" when the title is empty.
            val subtitle = when {
                lesson.detailType == LessonType.VIDEOCONFERENCE -> lesson.lessonDetail.topic
                lesson.lessonDetail.title.isNotEmpty() -> lesson.lessonDetail.title
                else -> activity.languageVars.translate("new_lesson")
            }
            // The pair's number comes before the subtitle. For example, (lesson "Intro", 3) gives
            // "3 Intro".
            activity.viewBinding.resumeLessonFooter.lessonTitle.text = String.format("%d %s", timestamp, subtitle)
            activity.viewBinding.resumeLessonFooter.lessonProgress.progress = lesson.progress
        }
    }

    private fun onLessonProgressError(baseActivity: StudentDashboardActivity, throwable: Throwable) {
        baseActivity.viewBinding.resumeLessonFooter.root.visibility = View.GONE
    }

    private fun showSections(activity: StudentDashboardActivity) {
        activity.viewBinding.sectionsPanel.sectionsPanel.visibility = View.VISIBLE
    }

    private fun onLessonRowClicked(activity: StudentDashboardActivity, lessonRow: AdapterRow<*>) {
        // Gathers the same six values as continueWithLessonParams, then swaps in the clicked row's
        // lesson. A row with null data launches nothing.
        val nextLesson = activity.viewModel.getCurrentLessonPairs().take(1).map { it.first }
        val course = activity.viewModel.courseStream().take(1)
        val modules = activity.viewModel.courseReviews().take(1)
        val progressList = activity.viewModel.attachmentsObservable().take(1)
        val lessons = activity.viewModel.rowsObservable().take(1)
        val resources = activity.viewModel.courseNotes().take(1)
        Observable.zip(
            nextLesson, course, modules, progressList, lessons, resources
        ) { lesson, currentCourse, moduleList, progress, lessonList, resourceList ->
            CourseViewActivity.Companion.Params(currentCourse, lesson, lessonList, progress, moduleList, resourceList)
        }.take(1)
            .doOnNext { params ->
                val lesson = lessonRow.data as Lesson?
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
        // Launching through activityLauncher sends the result back to onLessonActivityResult.
        activityLauncher.launch(CourseViewActivity.createIntent(this, params))
    }

    private fun onDownloadClicked(
        activity: StudentDashboardActivity,
        course: Course,
        lesson: Lesson,
        view: ProgressDownloadButton,
        position: Int) {
        // The view model's course is preferred because it may be newer than the one captured in
        // onCreate.
        val currentCourse = activity.viewModel.currentCourse() ?: course
        // Clicks on lessons that cannot be downloaded are ignored without any feedback.
        if(!lesson.isDownloadable) {
            return
        }
        val lessonType = lesson.lessonDetail.mediaType
        when {
            // This branch covers Vimeo ids and YouTube/Vimeo links whose resource mentions
            // "vimeo". The latter are parsed as embedded URLs. Without a current organization
            // nothing happens.
            lessonType == MediaType.VIMEO_ID ||
                (lessonType == MediaType.YOUTUBE_VIMEO && lesson.lessonDetail.resource.contains("vimeo")) -> {
                val isEmbeddedUrl = lessonType != MediaType.VIMEO_ID
                val videoId = VimeoLessonFragment.parseVimeoId(lesson.lessonDetail.resource, isEmbeddedUrl)
                val organization = activity.organizationRepository.getCurrentOrganization() ?: return
                VimeoLessonFragment.fetchVideoUrl(
                    activity,
                    activity.httpClient,
                    isEmbeddedUrl,
                    videoId,
                    organization.vimeoToken.orEmpty(),
                    { videoUrl, _ ->
                        onVimeoUrlLoaded(lesson, activity, currentCourse, view, videoUrl)
                    },
                    { activity.runOnUiThread { notifyDownloadFailed(activity, view) } })
            }
            lessonType == MediaType.WISTIA -> {
                val request = WistiaLessonFragment.buildWistiaRequest(lesson.lessonDetail.resource)
                // The Wistia metadata is fetched and parsed into WistiaMetadata, and its assets
                // supply the URL to download.
                activity.fetchMetadata(
                    activity.httpClient,
                    request,
                    WistiaMetadata::class.java,
                    {
                        onWistiaMetadata(lesson, activity, currentCourse, view, it)
                    },
                    { _, _ -> activity.runOnUiThread { notifyDownloadFailed(activity, view) } }
                )
            }
            lessonType == MediaType.SCORM_V2 -> {
                // Lessons without SCORM data are skipped. The organization is force-unwrapped, so
                // this branch requires one to be selected.
                val params = lesson.lessonDetail.scormV2Data ?: return
                val organization = activity.organizationRepository.getCurrentOrganization()!!
                // The result is cast to a list of file paths to download. Errors are dropped,
                // leaving the button unchanged.
                activity.viewModel.fetchScormProgress(organization.id, params.scormId).subscribe(
                    {
                        onScormFilesLoaded(lesson, activity, currentCourse, view, params, it as List<String>)
                    },
                    {
                        ignoreParamsError(it)
                    }
                ).addTo(activity.disposables)
            }
            else -> {
                // The variable is declared before it is assigned so that the status callback can
                // dispose its own subscription once the download finishes. A status sent during
                // subscribe() finds it still null and skips disposal. If createDownloadObservable
                // returns null, nothing is subscribed.
                var disposable: Disposable? = null
                disposable = CourseViewActivity.createDownloadObservable(
                    lesson,
                    workManager = activity.workManager,
                    course = currentCourse,
                    lang = activity.languageVars,
                    organization = activity.organizationRepository.getCurrentOrganization()
                )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    {
                        handleDownloadStatus(view, disposable, activity, lesson, it as FileOfflineHandler.DownloadStatus)
                    },
                    { ignoreDownloadError(it) }
                )?.also {
                    activity.downloadDisposables.add(it)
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
        // The resolved Vimeo URL is passed explicitly, and this call passes no organization.
        disposable = CourseViewActivity.createDownloadObservable(
            lesson,
            workManager = activity.workManager,
            url = videoUrl,
            course = currentCourse,
            lang = activity.languageVars
        )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                onVideoDownloadStatus(view, disposable, activity, lesson, it as FileOfflineHandler.DownloadStatus)
            },
            { ignoreDownloadError(it) }
        )?.also {
            activity.downloadDisposables.add(it)
        }
    }

    private fun onWistiaMetadata(
        lesson: Lesson,
        activity: StudentDashboardActivity,
        currentCourse: Course,
        view: ProgressDownloadButton,
        wistiaMetadata: WistiaMetadata
    ) {
        // The "IphoneVideoFile" asset is preferred, with the first asset as the fallback. For
        // example, assets [HD, IphoneVideoFile] pick the second.
        val wistiaUrl = wistiaMetadata.assets.firstOrNull { it.type == "IphoneVideoFile" }?.url
            ?: wistiaMetadata.assets[0].url
        val downloadObservable = CourseViewActivity.createDownloadObservable(
            lesson,
            workManager = activity.workManager,
            url = wistiaUrl,
            course = currentCourse,
            lang = activity.languageVars,
            organization = activity.organizationRepository.getCurrentOrganization()
        )
        var disposable: Disposable? = null
        disposable = downloadObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                onWistiaDownloadStatus(view, disposable, activity, lesson, it as FileOfflineHandler.DownloadStatus)
            },
            { ignoreDownloadError(it) }
        )?.also {
            activity.downloadDisposables.add(it)
        }
    }

    private fun onScormFilesLoaded(
        lesson: Lesson,
        activity: StudentDashboardActivity,
        currentCourse: Course,
        view: ProgressDownloadButton,
        params: ScormV2JsonData,
        theFiles: List<String>
    ) {
        // The SCORM file list goes in as scormFiles, and no URL is given.
        val downloadObservable = CourseViewActivity.createDownloadObservable(
            lesson,
            activity.workManager,
            course = currentCourse,
            lang = activity.languageVars,
            organization = activity.organizationRepository.getCurrentOrganization(),
            scormFiles = theFiles
        )
        var disposable: Disposable? = null
        disposable = downloadObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                // params travels with each status so that a finished download can fetch and write
                // SCORM tracking data.
                onScormDownloadStatus(view, disposable, activity, lesson, params, it as FileOfflineHandler.DownloadStatus)
            },
            { ignoreDownloadError(it) }
        )?.also {
            activity.downloadDisposables.add(it)
        }
    }

    private fun onVisitMarker(activity: StudentDashboardActivity, isStoppingVisit: Boolean, newMarker: Long) {
        // Only the first marker of a visit schedules a refresh. For example, with visitId null,
        // marker 42 schedules one timer and sets visitId to 42. If the refresh's marker arrives,
        // it finds visitId already set, so no new timer starts. A stopping call clears visitId.
        if(activity.visitId == null) {
            activity.scheduleRefresh()
        }
        activity.visitId = if(isStoppingVisit) null else newMarker
    }

    private fun onVideoDownloadStatus(
        view: ProgressDownloadButton,
        downloadSubscription: Disposable?,
        activity: StudentDashboardActivity,
        lesson: Lesson,
        status: FileOfflineHandler.DownloadStatus
    ) {
        // Passes through to handleDownloadStatus unchanged. onWistiaDownloadStatus below does the
        // same.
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
        // Handles statuses like handleDownloadStatus, but a finished download that is present on
        // disk also triggers downloadScormFiles to write its tracking data.
        when(status) {
            is FileOfflineHandler.IN_PROGRESS -> {
                view.showDownloading(status.percentProgress)
            }
            is FileOfflineHandler.FAILURE -> {
                Log.e("CourseViewActivity", "configureObservables: error", status.throwable)
                notifyDownloadFailed(activity, view)
                downloadSubscription?.let { disposeSubscription(it) }
            }
            else -> {
                // Any status other than in-progress or failure counts as finished. Success is
                // shown only if the lesson's files are actually on disk; otherwise the button
                // resets.
                if(FileOfflineHandler.isDownloaded(activity, lesson.id)) {
                    view.showSuccess()
                    activity.downloadScormFiles(params, lesson)
                } else {
                    view.reset()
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
        // Progress updates the percentage. A failure logs, resets the button, shows a toast and
        // disposes the subscription. Any other status checks the disk, then disposes.
        when(status) {
            is FileOfflineHandler.IN_PROGRESS -> {
                view.showDownloading(status.percentProgress)
            }
            is FileOfflineHandler.FAILURE -> {
                Log.e("CourseViewActivity", "configureObservables: error", status.throwable)
                notifyDownloadFailed(activity, view)
                downloadSubscription?.let { disposeSubscription(it) }
            }
            else -> {
                if(FileOfflineHandler.isDownloaded(activity, lesson.id)) {
                    view.showSuccess()
                } else {
                    view.reset()
                }
                downloadSubscription?.let { disposeSubscription(it) }
            }
        }
    }

    private fun onDownloadCanceled(activity: StudentDashboardActivity, lesson: Lesson, view: ProgressDownloadButton) {
        Toast.makeText(activity, R.string.action_download_canceled, Toast.LENGTH_LONG).show()
        // The queued work is cancelled by lesson id, and the button resets right away.
        FileOfflineHandler.cancelWork(activity.workManager, lesson.id)
        view.reset()
    }

    private fun onDeleteDownloadRequested(
        activity: StudentDashboardActivity,
        lesson: Lesson,
        view: ProgressDownloadButton
    ) {
        // Files are deleted only after the user confirms. A null negative listener just dismisses
        // the dialog.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.action_delete_downloaded_file))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                deleteDownloadedFile(activity, lesson, view)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun deleteDownloadedFile(
        activity: StudentDashboardActivity,
        lesson: Lesson,
        view: ProgressDownloadButton
    ) {
        FileOfflineHandler.deleteLocalFiles(activity, lesson.id)
        view.reset()
    }

    private fun downloadScormFiles(params: ScormV2JsonData, lesson: Lesson) {
        // Both the organization and its id are force-unwrapped here. Errors are dropped, so no
        // tracking files are written.
        dashboardViewModel.fetchScormCourse(organizationRepository.getCurrentOrganization()?.id!!.toLong(), params.scormId).subscribe(
            { scormList ->
                writeScormTrackingFiles(params, this@StudentDashboardActivity, lesson, scormList as List<TrackingSco>)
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
        // Writes one file for each tracking entry whose scoId matches an item in the hierarchy.
        // Unmatched entries are skipped. For example, entries A and B against a hierarchy holding
        // only A give a single tracking_A.json.
        scormList.indices.forEach {
            val scormItems = ScormV2JsonData.toMultiScormData(params.hierarchy)
            scormItems.firstOrNull { scorm -> scorm.data.scoId == scormList[it].scoId }?.let { scorm ->
                val data = scormList[it].trackingData
                // The tracking data is serialized back to JSON with Gson.
                val dataString = Gson().toJson(data)
                activity.writeTrackingFile(
                        trackingJson = dataString,
                        scormV2Item = scorm.data,
                lesson = lesson
                )
            }
        }
    }

    /**
     * This and the other ignore handlers below take errors silently, so the UI stays as it was.
     */
    private fun ignoreCompletionError(throwable: Throwable) { }

    private fun notifyDownloadFailed(activity: StudentDashboardActivity, view: ProgressDownloadButton) {
        // The button is reset before the toast, so the row can be tapped again.
        view.reset()
        Toast.makeText(activity, activity.languageVars.translate("error_processing_request"), Toast.LENGTH_LONG).show()
    }

    private fun ignoreVisitError(throwable: Throwable) { }

    private fun ignoreScormError(throwable: Throwable) { }

    private fun ignoreDownloadError(throwable: Throwable) { }

    private fun ignoreParamsError(throwable: Throwable) { }

    companion object {
        /**
         * Static helper that the download status handlers use to end a finished subscription.
         */
        fun disposeSubscription(disposable: Disposable) {
            disposable.dispose()
        }

        fun start(context: Context, course: Course) {
            context.startActivity(Intent(context, StudentDashboardActivity::class.java).apply {
                putExtra("course_id", course.id)
            }.also {
                // The also block runs before startActivity, so the course is already in the holder
                // when onCreate looks it up by id.
                CourseHolder.put(course)
            })
        }
    }
}
