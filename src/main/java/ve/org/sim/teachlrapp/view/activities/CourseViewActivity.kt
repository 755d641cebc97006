/*
 * Shows one course lesson by lesson: a fragment for the selected lesson sits above a draggable
 * bottom sheet that holds the lesson controls and the course section tabs. The launcher stores the
 * Params in ParamsHolder and puts only the course id in the intent; onCreate reads the Params
 * back, loads the full course by slug and hands the matching lesson to the view model. View model
 * streams then swap the lesson fragment, update titles and enable the navigation buttons. The
 * video player reports its bottom edge through VideoPlayerBottomEdge, which resizes the padding
 * view and the sheet's peek height.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.work.WorkManager
import biz.laenger.android.vpbs.BottomSheetUtils
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior
import com.academiaccu.R
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.ParamsHolder
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityCourseViewBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.runOnPortrait
import ve.org.sim.teachlrapp.extensions.addBackPressedCallback
import ve.org.sim.teachlrapp.extensions.addMenuActions
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.LessonType
import ve.org.sim.teachlrapp.model.entities.MediaType
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.view.adapter.CourseViewSectionsAdapter
import ve.org.sim.teachlrapp.view.adapter.LessonsAdapter
import ve.org.sim.teachlrapp.view.adapter.LessonsPagerAdapter
import ve.org.sim.teachlrapp.view.widgets.computePlayerHeight
import ve.org.sim.teachlrapp.view.widgets.getDimenPixelSize
import ve.org.sim.teachlrapp.viewmodel.CourseViewViewModel
import ve.org.sim.teachlrapp.viewmodel.StudentDashboardViewModel

class CourseViewActivity : BaseActivity<CourseViewViewModel, ActivityCourseViewBinding>(), BaseActivity.Visitable {

    private val courseViewModel: CourseViewViewModel by viewModel()
    private val dashboardViewModel: StudentDashboardViewModel by viewModel()
    private val languageVars: LanguageVars by inject()

    /**
     * The launcher must be registered while the activity is constructed, so it is set up as a
     * field; a denied permission is ignored silently.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            Toast.makeText(this, "Permissions granted", Toast.LENGTH_LONG).show()
        }
    }

    private lateinit var params: Params

    private lateinit var lessonsAdapter: LessonsPagerAdapter
    private lateinit var courseViewSectionsAdapter: CourseViewSectionsAdapter
    lateinit var behavior: ViewPagerBottomSheetBehavior<LinearLayout>

    private var currentUrl: String? = null

    private var controlsHeight = 0
    private var bottomEdge = 0
    private var videoHeight = 0

    /**
     * When the player has reported no bottom edge (0), the peek is the tallest of the padding
     * view, the controls, the tabs and 1 pixel. Otherwise the sheet peeks just below the player: a
     * 1920 px root with an edge at 600 gives 1920 - 600 - 1 = 1319.
     */
    private fun computePeekHeight(): Int {
        return when (bottomEdge) {
            0 -> arrayOf(
                binding.bottomPanel.paddingView.layoutParams.height,
                controlsHeight,
                binding.bottomPanel.tabs.layoutParams.height,
                1,
                bottomEdge
            ).max()
            else -> binding.rootLayout.height - bottomEdge - 1
        }
    }

    /**
     * Same floor as computePeekHeight without the padding view, so the result is never below 1
     * even before the heights are known.
     */
    fun getMinimumPeekHeight(): Int {
        return arrayOf(controlsHeight, binding.bottomPanel.tabs.layoutParams.height, 1).max()
    }

    fun isBottomSheetExpanded(): Boolean {
        // Checks the lateinit first, so callers get false instead of an exception when onCreate
        // returned before creating the behavior.
        return ::behavior.isInitialized && behavior.state == ViewPagerBottomSheetBehavior.STATE_EXPANDED
    }

    override fun createViewModel(): CourseViewViewModel = courseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // With no extras, or no cached Params for the id, the method returns here and no sheet,
        // back or menu handling is set up.
        intent.extras?.let { extras ->
            val courseId = extras.getLong(COURSE_ID)
            val data = ParamsHolder.getParams(courseId) ?: return
            params = data

            retrieveCourseDetails(data.course, params.lesson)
            if (!::behavior.isInitialized) {
                behavior = ViewPagerBottomSheetBehavior.from(binding.bottomPanel.container)
            }
            // Runs before controlsHeight is read on the next line, so this first peek is computed
            // with controlsHeight still 0; later bottom edge emissions recompute it.
            updatePeekHeight()
            controlsHeight = binding.bottomPanel.courseViewControls.container.layoutParams.height
            videoHeight = computePlayerHeight()

            behavior.setBottomSheetCallback(object : ViewPagerBottomSheetBehavior.BottomSheetCallback() {
                private val collapsedHeight = getDimenPixelSize(R.dimen.course_view_controls_height)
                lateinit var params: LinearLayout.LayoutParams
                lateinit var paddingLayoutParams: LinearLayout.LayoutParams
                lateinit var originalIcon: Drawable

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    if (!::params.isInitialized) {
                        params = binding.bottomPanel.courseViewControls.container.layoutParams as LinearLayout.LayoutParams
                    }
                    // Shrinks the controls as the sheet opens: with a collapsed height of 120 px,
                    // offset 0.25 gives 90 px and a fully open sheet gives 0.
                    params.height = (collapsedHeight * (1.0f - slideOffset)).toInt()
                    binding.bottomPanel.courseViewControls.container.layoutParams = params
                    if (bottomEdge != 0) {
                        if (!::paddingLayoutParams.isInitialized) {
                            paddingLayoutParams = binding.bottomPanel.paddingView.layoutParams as LinearLayout.LayoutParams
                        }
                        // The padding grows with the slide only while the player has a known
                        // bottom edge, reaching the full video height when expanded.
                        paddingLayoutParams.height = (videoHeight * slideOffset).toInt()
                        binding.bottomPanel.paddingView.layoutParams = paddingLayoutParams
                    }

                    val toolbar = binding.toolbar
                    val navIcon = toolbar.navigationIcon ?: return

                    val constantState = navIcon.constantState ?: return

                    // The icon is copied once, from its first state, and every later rotation
                    // starts from that copy, so angles don't add up across slides.
                    if (!::originalIcon.isInitialized) {
                        originalIcon = constantState.newDrawable().mutate()
                    }

                    // Offset 0 keeps the icon upright and a fully expanded sheet (offset 1) turns
                    // it by -90 degrees.
                    val deg = slideOffset * -90f

                    toolbar.navigationIcon = getRotatedDrawable(originalIcon, deg)

                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Controls are hidden only in the expanded state and shown in every other
                    // state; the visibility checks skip redundant layout updates.
                    if (newState == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                        if (binding.bottomPanel.courseViewControls.container.visibility != View.GONE) {
                            binding.bottomPanel.courseViewControls.container.visibility = View.GONE
                        }
                    } else {
                        if (binding.bottomPanel.courseViewControls.container.visibility != View.VISIBLE) {
                            binding.bottomPanel.courseViewControls.container.visibility = View.VISIBLE
                        }
                    }
                }
            })

            addBackPressedCallback {
                // Back first returns to portrait, then collapses an expanded sheet, and only then
                // closes the screen.
                if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                    runOnPortrait {
                        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                } else if (behavior.state == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                    behavior.state = ViewPagerBottomSheetBehavior.STATE_COLLAPSED
                } else {
                    finish()
                }
            }

            addMenuActions(
                mapOf(
                    android.R.id.home to {
                        // The up button collapses an expanded sheet instead of leaving and returns
                        // false in that case; otherwise it finishes and returns true.
                        if (behavior.state == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                            behavior.state = ViewPagerBottomSheetBehavior.STATE_COLLAPSED
                            false
                        } else {
                            finish()
                            true
                        }
                    }
                )
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Portrait restores the bottom panel and gives the lesson pager the video height;
        // landscape hides the panel and sets the pager height to 0.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.bottomPanel.root.visibility = View.VISIBLE
            binding.lessonPager.layoutParams = binding.lessonPager.layoutParams.also {
                it.height = videoHeight
            }
        } else {
            binding.bottomPanel.root.visibility = View.GONE
            binding.lessonPager.layoutParams = binding.lessonPager.layoutParams.also {
                it.height = 0
            }
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after the super call drops everything the framework saved, so a recreated
        // activity rebuilds only from the intent's course id and ParamsHolder.
        outState.clear()
    }

    override fun bindViewListeners() {
        //lesson navigation listeners
        binding.bottomPanel.courseViewControls.nextButton.clicks()
            .subscribe { viewModel.selectLesson(lessonsAdapter.getCurrentLessonIndex() + 1) }
            .addTo(disposables)

        binding.bottomPanel.courseViewControls.previousButton.clicks()
            .subscribe { viewModel.selectLesson(lessonsAdapter.getCurrentLessonIndex() - 1) }
            .addTo(disposables)

        // throttleLast keeps only the last index of each one-second window, so fast taps load a
        // single fragment, and distinctUntilChanged skips reloading the lesson already shown.
        viewModel.getLessonIndexStream()
            .throttleLast(1, TimeUnit.SECONDS)
            .distinctUntilChanged()
            .subscribe { currentLessonIndex ->
                Log.d("CourseViewActivity", "currentLessonIndex $currentLessonIndex")

                val fragment = lessonsAdapter.getItem(currentLessonIndex)
                // The fragment is put into the lessonPager container as a replace, so only one
                // lesson fragment is attached at a time.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.lessonPager, fragment, fragment.tag)
                    .commit()
            }
            .addTo(disposables)

        viewModel.getLessonStream()
            .doOnNext { }
            .subscribe { selectedLesson ->
                val type = selectedLesson.detailType
                courseViewModel.organizationFlowable().subscribe { it -> LessonsAdapter().organization = it }
                    .addTo(disposables)

                // Videoconferences show their topic; other lessons show their title, or the
                // translated "new_lesson" text when the title is empty.
                binding.bottomPanel.courseViewControls.headerTitle.text = if (type == LessonType.VIDEOCONFERENCE) {
                    selectedLesson.lessonDetail.topic
                } else {
                    selectedLesson.lessonDetail.title.takeIf { it.isNotEmpty() } ?: languageVars.translate("new_lesson")
                }
                // Builds "<progress>. <translated type>", for example "3. " followed by the
                // translated name of the lesson type.
                supportActionBar?.title = "${selectedLesson.progress}. ${languageVars.translate(selectedLesson.detailType.languageVar)}"
            }.addTo(disposables)

        viewModel.getHasNextStream()
            .subscribe { isEnabled ->
                binding.bottomPanel.courseViewControls.nextButton.isEnabled = isEnabled
                // A disabled button is also dimmed to 30% opacity.
                binding.bottomPanel.courseViewControls.nextButton.alpha = if (isEnabled) 1.0f else 0.3f
            }.addTo(disposables)

        viewModel.getHasPreviousStream()
            .subscribe { isEnabled ->
                binding.bottomPanel.courseViewControls.previousButton.isEnabled = isEnabled
                binding.bottomPanel.courseViewControls.previousButton.alpha = if (isEnabled) 1.0f else 0.3f
            }.addTo(disposables)

        // An edge of 0 means the player has no position yet, so the padding takes the full video
        // height; any other edge removes the padding and the peek is derived from the edge
        // instead.
        VideoPlayerBottomEdge.getObservable()
            .subscribe({ bottomEdge ->
                this@CourseViewActivity.bottomEdge = bottomEdge
                binding.bottomPanel.paddingView.layoutParams = binding.bottomPanel.paddingView.layoutParams.also {
                    when (bottomEdge) {
                        0 -> it.height = videoHeight
                        else -> it.height = 0
                    }
                }

                updatePeekHeight()
            }, {
                Log.e("CourseViewActivity", "videoPlayerBottom: ", it)
            }).addTo(disposables)
    }

    override fun getScreenName(): Single<String> {
        return Single.just("course_view")
    }

    override fun getCourseIdSingle(): Single<Long> {
        // Emits the first non-zero course id; if the stream completes without one, the Single
        // emits 0.
        return viewModel.getCourseStream()
            .map(Course::id)
            .filter { it != 0L }
            .take(1)
            .single(0L)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityCourseViewBinding {
        return ActivityCourseViewBinding.inflate(layoutInflater)
    }

    override fun onOrganizationSelected(organization: Organization) {
        // Both navigation buttons are tinted with the organization's colour.
        binding.bottomPanel.courseViewControls.nextButton.supportBackgroundTintList = ColorStateList.valueOf(organization.getHexColorInt())
        binding.bottomPanel.courseViewControls.previousButton.supportBackgroundTintList = ColorStateList.valueOf(organization.getHexColorInt())
    }

    private fun updatePeekHeight() {
        Log.d("CourseViewActivity", "videoPlayerBottom: $bottomEdge")
        behavior.peekHeight = computePeekHeight()
    }

    // Wraps the drawable so it is drawn rotated around its centre
    fun getRotatedDrawable(drawable: Drawable, angle: Float): Drawable {
        // The rotation pivots on the centre of the wrapped drawable's bounds; save and restore
        // keep it from affecting anything drawn afterwards on the same canvas.
        val drawables = arrayOf(drawable)
        return object : LayerDrawable(drawables) {
            override fun draw(canvas: Canvas) {
                canvas.save()
                canvas.rotate(angle, drawable.bounds.width() / 2f, drawable.bounds.height() / 2f)
                super.draw(canvas)
                canvas.restore()
            }
        }
    }

    private fun retrieveCourseDetails(course: Course, currentLesson: Lesson) {
        val lessonId = currentLesson.id
        viewModel.loadCourseBySlug(course.slug)
            .subscribe { ldCourse ->
                ldCourse.currentUserId = course.currentUserId

                lessonsAdapter = LessonsPagerAdapter(this@CourseViewActivity, ldCourse)
                val adapterSections = CourseViewSections.values().toList()
                courseViewSectionsAdapter = CourseViewSectionsAdapter(
                    supportFragmentManager,
                    adapterSections,
                    ldCourse,
                    params.attachments,
                    params.reviews,
                    params.notes,
                    languageVars
                )

                with(binding.bottomPanel) {
                    contentPager.adapter = courseViewSectionsAdapter
                    // A limit equal to the number of sections keeps all four section pages alive
                    // while switching tabs.
                    contentPager.offscreenPageLimit = adapterSections.size
                    // Lets the bottom sheet follow scrolling in whichever page is currently shown.
                    BottomSheetUtils.setupViewPager(contentPager)
                    tabs.setupWithViewPager(contentPager)

                    // A "questions" tag opens the sheet on the QUESTIONS tab, index 1 in the enum
                    // order.
                    if (params.fragmentTag == "questions") {
                        val tab = tabs.getTabAt(CourseViewSections.values().indexOf(CourseViewSections.QUESTIONS))
                        tabs.selectTab(tab)
                    }

                    tabs.addOnTabSelectedListener(CourseViewTabSelectedListener(this@CourseViewActivity))

                    val lesson = ldCourse.allChapterItems.find{
                        it.id == lessonId
                    }.also {
                        // Every chapter item is renumbered 1..n in list order, even when no item
                        // matches the id; the matched lesson then keeps the progress it was
                        // launched with.
                        ldCourse.allChapterItems.forEachIndexed { index, chapterItem ->
                            chapterItem.progress = index + 1
                        }

                        it?.progress = currentLesson.progress
                    }
                    // If the lesson id is not in the loaded course, nothing is selected and the
                    // lesson streams never emit.
                    lesson?.let {
                        viewModel.setCourseAndLesson(ldCourse,it)
                    }
                }
            }.addTo(disposables)
        // Runs right away and does not wait for the slug load above.
        with(dashboardViewModel) {
            setCourse(course)
            observeCompletion()
        }
    }

    private fun observeCompletion() {
        // Success and errors are both ignored; the call is made only for its side effects in the
        // dashboard view model.
        dashboardViewModel.loadData()
            .subscribe({}, {})
            .addTo(disposables)
    }

    companion object {
        private const val COURSE_ID = "course_id"

        fun createIntent(context: Context, params: Params): Intent {
            val intent = Intent(context, CourseViewActivity::class.java)
            // Only the id goes into the intent; onCreate uses it to read these Params back from
            // ParamsHolder.
            intent.putExtra(COURSE_ID, params.course.id)
            ParamsHolder.cacheParams(params)
            return intent
        }

        data class Params(
            val course: Course,
            var lesson: Lesson,
            val rows: List<AdapterRow<*>>,
            val attachments: List<Any>,
            val reviews: List<Question>,
            val notes: List<Note>,
            val fragmentTag: String = ""
        ) : Serializable

        /**
         * Picks a download source from the lesson's media type, then queues the download. Returns
         * null when the lesson has no download mode, and an empty source is passed when no URL
         * applies.
         */
        fun createDownloadObservable(
            lesson: Lesson,
            workManager: WorkManager,
            url: String? = null,
            course: Course,
            lang: LanguageVars,
            organization: Organization? = null,
            scormFiles: List<String>? = null
        ): Observable<FileOfflineHandler.DownloadStatus>? {
            var courseIdentifier: String? = null
            var packageUrl: String? = null
            var scos: String? = null
            var configJson: Long? = null

            val videoUrl:String?  = when (lesson.lessonDetail.mediaType) {
                MediaType.VIMEO_ID -> {
                    url ?: lesson.lessonDetail.resource
                }
                // Only resources containing "vimeo" can be downloaded; any other resource yields
                // no URL.
                MediaType.YOUTUBE_VIMEO -> {
                    if (!lesson.lessonDetail.resource.contains("vimeo")) {
                        null
                    } else {
                        url ?: lesson.lessonDetail.resource
                    }
                }
                // Wistia lessons download only from a URL given by the caller.
                MediaType.WISTIA -> {
                    url
                }
                MediaType.SCORM_V2 -> {
                    configJson = lesson.lessonDetail.scormV2Data?.configJson
                    courseIdentifier = lesson.lessonDetail.scormV2Data?.courseIdentifier
                    // The package path is built from the organization domain and the course
                    // identifier; a null organization or identifier becomes the text "null".
                    packageUrl = "https://storage.coursehost.example/scorm_packages/${organization?.domain}/${courseIdentifier}/"
                    scos = Gson().toJson(lesson.lessonDetail.scormV2Data?.hierarchy)
                    // For SCORM the source is the file list joined with "|", so ["index.html",
                    // "app.js"] becomes "index.html|app.js", or "" when no list is given.
                    scormFiles?.joinToString(separator = "|") ?: ""
                }
                else -> {
                    lesson.contentSource
                }
            }
            return lesson.downloadMode?.let { mode ->
                FileOfflineHandler.enqueueDownload(
                workManager,
                videoUrl ?: "",
                lesson.id,
                mode,
                lesson,
                course,
                lang,
                courseIdentifier,
                packageUrl,
                scos,
                scormFiles,
                configJson
            )
            }
        }
    }

    fun setCurrentUrl(url: String) {
        currentUrl = url
    }

    object VideoPlayerBottomEdge {

        /**
         * BehaviorSubject replays the latest edge, so an activity that subscribes after the player
         * reported still gets the value, and the object outlives each activity instance.
         */
        private val subject: BehaviorSubject<Int> = BehaviorSubject.create()
        /**
         * Emitters may call from any thread, but subscribers always receive on the main thread
         * where the layout is changed.
         */
        private val observable: Observable<Int> = subject.observeOn(AndroidSchedulers.mainThread())

        fun getObservable() = observable
        fun emitBottomEdge(bottomEdge: Int){
            subject.onNext(bottomEdge)
        }
    }

    /**
     * Declaration order sets the tab order and the tab indices used above; langVar holds each
     * section's translation key.
     */
    enum class CourseViewSections(val langVar: String) {
        CONTENT("content"),
        QUESTIONS("questions"),
        NOTES("notes"),
        EXTRAS("extras");
    }

}
