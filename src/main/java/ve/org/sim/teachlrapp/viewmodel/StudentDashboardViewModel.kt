/*
 * Backs a student's course dashboard on top of CoursePreviewViewModel, loading a course and its
 * outline through CourseRepository and publishing the results through relays. fetchCourseDetails
 * (run by loadData or trackLesson) pushes the course, its rows and its chapters. The chapters
 * relay feeds currentLessonPairs, which picks the lesson to resume. fetchLessons fills
 * loadedItems, which views read on the main thread through observedItems. A course must already be
 * set before fetchCourseDetails runs, and markCourseViewed waits until chapters have been pushed.
 */
package ve.org.sim.teachlrapp.viewmodel

import android.app.Application
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Chapter
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Notice
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.ViewMode
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections

class StudentDashboardViewModel(
    application: Application,
    courseRepository: CourseRepository,
    organizationRepository: OrganizationRepository,
    authRepository: AuthRepository
) : CoursePreviewViewModel(application, courseRepository, organizationRepository, authRepository) {

    private val observedItems: Observable<List<Lesson>>
    private val currentLessonPairs: Observable<Pair<Lesson?, Int>>
    private val disposables: CompositeDisposable
    private val chapters: BehaviorRelay<List<Chapter>>
    private val loadedItems: BehaviorRelay<List<Lesson>>

    init {
        disposables = CompositeDisposable()
        chapters = BehaviorRelay.create()
        // Seeded with an empty list, so observers get [] at once, before any fetch finishes.
        loadedItems = BehaviorRelay.createDefault(emptyList())
        observedItems = loadedItems.observeOn(AndroidSchedulers.mainThread())
        // Recomputed on every chapters push. Nothing emits until fetchCourseDetails has accepted
        // chapters at least once.
        currentLessonPairs = chapters.map(::findCurrentLesson)
    }

    override fun onCleared() {
        if (disposables.size() > 0) {
            disposables.dispose()
        }
        super.onCleared()
    }

    override fun sections(): Observable<List<CoursePreviewSections>> {
        // Rebuilt on each organization emission, so a change to the questions flag re-emits the
        // whole list, e.g. [DETAILS, ANNOUNCEMENTS, QUESTIONS, ATTACHMENTS].
        return organizationFlowable().toObservable()
            .map { it.enableCourseQuestions }
            .map { enableCourseQuestions ->
                val sections = mutableListOf(
                    CoursePreviewSections.DETAILS,
                    CoursePreviewSections.ANNOUNCEMENTS,
                    CoursePreviewSections.ATTACHMENTS
                )
                // Questions go right after the announcements when the organization enables them
                if (enableCourseQuestions) {
                    sections.add(2, CoursePreviewSections.QUESTIONS)
                }
                sections
            }
    }

    fun getObservedItems() = observedItems

    fun fetchLessons(): Single<List<Lesson>> {
        return courseRelayView()
            .take(1)
            .switchMapSingle {
                // Uses only the first course value and flattens the outline into its lessons. A
                // response with null data throws, and that error goes through postError.
                courseRepo().getCourseOutline(it.slug).map { r -> r.data!!.allChapterItems }
            }
            .singleOrError()
            .doOnError { postError(it) }
            .doOnSuccess {
                loadedItems.accept(it)
            }
    }

    /**
     * Chapters are emptied here. The chapter list is filled later only through the chapters relay,
     * after fetchCourseDetails.
     */
    override fun setCourse(newCourse: Course) {
        super.setCourse(
            newCourse.copy(
                chapters = ArrayList()
            )
        )
    }

    private fun fetchCourseDetails(): Single<DataResponse<Course>> {
        // Requires a course already in the relay: a null value throws before any request is made.
        return courseRepo().getCourseBySlug(courseRelayView().value!!.slug)
            .doOnSuccess { response ->
                val currentCourse = courseRelayView().value
                // The fetched course has no progress of its own, so the completion info already
                // held is carried over onto it.
                val course = response.data!!.copy(
                    completationInfo = currentCourse?.completationInfo
                )
                courseRelayView().accept(course)
                rowsRelayView().accept(buildRows(response.data!!))
                // Must come after the course is accepted, so currentLessonPairs recomputes from
                // fresh chapters.
                chapters.accept(response.data!!.chapters)
            }
            .doOnError { postError(it) }
    }

    fun loadData(): Completable {
        // The Single's success is reduced to completion, and its error passes through unchanged.
        val fetchCourseCompletable = Completable.fromObservable(fetchCourseDetails().toObservable())
        return Completable.concat(listOf(
                fetchCourseCompletable
            )).withLoadingCompletable()
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread, and errors are
     * also posted before reaching the subscriber.
     */
    fun fetchScormCourse(orgId: Long, scormId: Long) =
        courseRepo()
            .getScormSco(orgId, scormId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                postError(it)
            }

    fun fetchScormProgress(orgId: Int, scormId: Long) =
        courseRepo()
            .getScormInfo(orgId, scormId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                postError(it)
            }

    fun getCurrentLessonPairs() = currentLessonPairs

    fun noticesObservable(): Observable<List<Notice>> =
        courseRelayView().take(1).flatMapSingle { courseRepo().getCourseContents(it.id) }

    // A course nobody opened yet is marked viewed through its first pending lesson
    fun markCourseViewed(): Completable = Observable.zip(courseRelayView().take(1), currentLessonPairs.take(1)) { c, p -> Pair(c, p.first) }
        .filter { it.second != null }
        .flatMapCompletable { Completable.fromSingle(courseRepo().updateCourseCompletion(it.first.id, it.second!!.id, 0)) }

    fun trackLesson(viewMode: ViewMode, lesson: Lesson) {
        // The empty handlers swallow errors, which fetchCourseDetails has already posted. Adding
        // the subscription to disposables lets onCleared cancel an unfinished refresh.
        val subscription = fetchCourseDetails().subscribe({ }, { })
        subscription.addTo(disposables)
    }

    /**
     * Returns the resume lesson and its 1-based position across all chapters, or (null, 0) when
     * there are no lessons. Priority runs: first lesson with completation 0, else first lesson
     * without userInfo, else the very first lesson. Example: l1 completed, l2 without userInfo, l3
     * with completation 0 gives (l3, 3).
     */
    private fun findCurrentLesson(chapterList: List<Chapter>): Pair<Lesson?, Int> {
        var lessonWithPendingCompletation: Lesson? = null
        var currentLessonPos = 0
        var pos = 0

        var hasPendingLesson = false
        var hasUncompletedLesson = false
        var hasLessonWithoutInfo = false

        for (chapter in chapterList) {
            // The break below leaves only the inner loop, and this check skips the remaining
            // chapters.
            if (!hasPendingLesson) {
                for (lesson in chapter.lessons) {
                    pos++
                    if (!hasUncompletedLesson) {
                        currentLessonPos = pos
                        lessonWithPendingCompletation = lesson
                        hasUncompletedLesson = true
                    }
                    if (lesson.userInfo.isNullOrEmpty()) {
                        if (!hasLessonWithoutInfo) {
                            currentLessonPos = pos
                            lessonWithPendingCompletation = lesson
                            hasLessonWithoutInfo = true
                        }
                    } else if (lesson.userInfo!![0].completation == 0) {
                        // A pending lesson overrides an earlier lesson that has no info.
                        currentLessonPos = pos
                        lessonWithPendingCompletation = lesson
                        hasPendingLesson = true
                        break
                    }
                }
            }
        }
        return Pair(lessonWithPendingCompletation, currentLessonPos)
    }
}
