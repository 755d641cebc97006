/*
 * Base for lesson media screens: it reads the course and lesson from its argument bundle, then
 * keeps both current by combining the dashboard view model's course stream with the course view
 * model's lesson stream, writing the merged course back to the course view model. Subclasses
 * supply bindViews and loadContent, report playback through updateProgress and setDuration, and
 * call markAsViewed to post completion to the course repository, after which the lesson is tracked
 * on the dashboard view model. Every subscription goes into one CompositeDisposable that onDestroy
 * clears.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.OkHttpClient
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ve.org.sim.teachlrapp.application.LanguageVars
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableFromBundle
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.viewmodel.CourseViewViewModel
import ve.org.sim.teachlrapp.viewmodel.StudentDashboardViewModel

abstract class MediaFragment: Fragment() {

    companion object {
        @JvmStatic
        protected fun createArguments(course: Course, lesson: Lesson): Bundle {
            val result = Bundle()
            result.putSerializable("course", course)
            result.putSerializable("lesson", lesson)
            return result
        }
    }

    protected lateinit var course: Course
        private set
    protected lateinit var lesson: Lesson
        private set
    protected var progress: Int = 0
        private set
    /**
     * Milliseconds; lesson durations are multiplied by 1000, so a duration of 90 becomes 90000.
     */
    private var durationMs: Int = 0

    private var requesting: Boolean = false
    protected var loading: Boolean = false

    private val courseViewModel: CourseViewViewModel by sharedViewModel()

    private val dashboardViewModel: StudentDashboardViewModel by sharedViewModel()

    protected val courseRepository: CourseRepository by inject()
    protected val organizationRepository: OrganizationRepository by inject()
    protected val authRepository: AuthRepository by inject()
    protected val httpClient: OkHttpClient by inject()
    protected val gson: Gson by inject()
    protected val languageVars: LanguageVars by inject()

    protected val mainHandler = Handler(Looper.getMainLooper())
    protected val disposables = CompositeDisposable()
    open var logTag: String = ""


    protected val progressPercent: Int
        get() {
            // Multiplies in float before dividing so small ratios are not truncated to zero;
            // progress 45000 with durationMs 90000 gives 50. Progress must be reported in the same
            // milliseconds unit.
            return ((progress * 100f) / durationMs).toInt()
        }

    abstract fun bindViews()

    abstract fun loadContent()

    protected open fun updateProgress(current: Int) {
        progress = current
    }

    protected fun setDuration(durationMs: Int) {
        this.durationMs = durationMs
    }

    private fun updateViewMode(viewMode: ViewMode, lesson: Lesson) {
        dashboardViewModel.trackLesson(viewMode, lesson)
    }

    /**
     * requesting is true only while the update is in flight. On success done runs first, then the
     * lesson is tracked; errors are logged, so neither runs on failure.
     */
    protected fun markAsViewed(viewMode: ViewMode, done: ((Any) -> Unit)? = null) {
        courseRepository
            .updateLessonCompletion(course.id, lesson.chapterId, lesson.id, viewMode.value)
            .doOnSubscribe {
                requesting = true
            }.doFinally {
                requesting = false
            }.subscribe(
                { done?.invoke(it); updateViewMode(viewMode, lesson) },
                { Log.e(logTag, "markAsViewed: error updating lesson completion", it) }
            ).addTo(disposables)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the tag is the concrete subclass name.
        logTag = this::class.java.simpleName
        super.onCreate(savedInstanceState)
        // Without arguments, course and lesson stay uninitialized until both streams below have
        // emitted.
        arguments?.let { bundle ->
            this.course = bundle.getSerializableFromBundle("course", Course::class.java)!!
            this.lesson = bundle.getSerializableFromBundle("lesson", Lesson::class.java)!!
            this.lesson.lessonDetail.duration?.let {
                this.durationMs = it.toInt() * 1000
            }
        }
        // combineLatest emits only after each stream has produced a value, then again whenever
        // either emits, so later values overwrite those from the bundle.
        Observable.combineLatest(
            dashboardViewModel.courseStream(),
            courseViewModel.getLessonStream()
        ) { courseLocal: Course, lessonLocal: Lesson ->
            Pair(courseLocal, lessonLocal)
        }.subscribe({ (courseLocal: Course, lessonLocal: Lesson) ->
            this.course = courseLocal
            this.lesson = lessonLocal
            this.lesson.lessonDetail.duration?.let {
                this.durationMs = it.toInt() * 1000
            }
            courseViewModel.setCourse(this.course)
        }, {
            Log.e(logTag, "combineLatest: error updating from observable viewModel", it)
        }).addTo(disposables)
    }


    override fun onDestroy() {
        // clear, not dispose, leaves the container usable for new subscriptions.
        if (disposables.size() > 0) {
            disposables.clear()
        }
        super.onDestroy()
    }
}
