/*
 * Keeps the course and current lesson that a screen shows in relays, and derives from them streams
 * for the lesson's position and for whether previous or next navigation is allowed. It also sends
 * note, question and refresh requests to the course repository, tagged with the current course,
 * chapter and lesson ids. setCourse or setCourseAndLesson must run first; the action methods
 * return an error while either value is missing. The previous and next streams emit only after
 * course, lesson and preview rows all hold a value, because combineLatest waits for every source.
 */
package ve.org.sim.teachlrapp.viewmodel

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.RowType
import ve.org.sim.teachlrapp.extensions.applySchedulers
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.entities.Answer
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository

class CourseViewViewModel(application: TeachlrApp,
                          organizationRepository: OrganizationRepository,
                          private val courseRepository: CourseRepository,
                          authRepository: AuthRepository): AppViewModel(application, organizationRepository) {

    /**
     * BehaviorRelay keeps its latest value, so the action methods can read it synchronously
     * through value.
     */
    private val courseRelay: BehaviorRelay<Course> = BehaviorRelay.create()
    private val previewRelay = BehaviorRelay.create<List<AdapterRow<*>>>()
    private val lessonRelay: BehaviorRelay<Lesson> = BehaviorRelay.create()
    private val authState = authRepository.observeUser()

    /**
     * Only these two streams move delivery to the main thread; the derived streams below are built
     * on the raw relays and emit on whichever thread called accept.
     */
    private val courseStream = courseRelay.observeOn(AndroidSchedulers.mainThread())
    private val lessonStream = lessonRelay.observeOn(AndroidSchedulers.mainThread())
    // Falls back to the first lesson when the current lesson is not part of the course
    private val lessonIndexStream: Observable<Int> = Observable.combineLatest(courseRelay, lessonRelay, BiFunction<Course, Lesson, Int>(::indexOfLesson))
            .map { if (it >= 0) it else 0 }
            .distinctUntilChanged()
    /**
     * previewRelay is filled only by setCourse, so after setCourseAndLesson alone this stream and
     * hasNextStream never emit.
     */
    private val hasPreviousStream: Observable<Boolean> = Observable.combineLatest(courseRelay, lessonRelay, previewRelay, Function3<Course, Lesson, List<AdapterRow<*>>, Boolean>(::hasPreviousLesson))
            .distinctUntilChanged()
    private val hasNextStream: Observable<Boolean> = Observable.combineLatest(courseRelay, lessonRelay, previewRelay, Function3<Course, Lesson, List<AdapterRow<*>>, Boolean>(::hasNextLesson))
            .distinctUntilChanged()

    /**
     * Matches by id and returns -1 when no chapter item matches; lessonIndexStream then maps -1 to
     * 0.
     */
    private fun indexOfLesson(course: Course, lesson: Lesson): Int {
        return course.allChapterItems.indexOfFirst { it.id == lesson.id }
    }

    /**
     * With a sequence, order comes from the DATA rows of the preview list, and the earlier row
     * must not be disabled. For example, with rows [A, B disabled, C] and current lesson C, the
     * index is 2 and row 1 is disabled, so the result is false. Without a sequence, indexOf
     * matches by equality rather than id, and only the first item or an unknown lesson gives
     * false.
     */
    private fun hasPreviousLesson(course: Course, lesson: Lesson, chapters: List<AdapterRow<*>>): Boolean {
        return if (course.getSequence() != null) {
            val lessonList = chapters.filter { it.type == RowType.DATA }
            val index = lessonList.indexOfFirst { (it.data as Lesson?)?.id == lesson.id }
            !(index == -1 || index - 1 < 0 || lessonList[index - 1].disableLesson)
        } else {
            val index = course.allChapterItems.indexOfFirst { it.id == lesson.id }
            !(index == 0 || index == -1)
        }
    }

    /**
     * Mirror of hasPreviousLesson. For example, with three DATA rows and the current lesson at
     * index 2, index + 1 equals the size, so the result is false. In the unsequenced branch, the
     * last item gives false.
     */
    private fun hasNextLesson(course: Course, lesson: Lesson, chapters: List<AdapterRow<*>>): Boolean {
        return if (course.getSequence() != null) {

            val lessonList = chapters.filter { it.type == RowType.DATA }
            val index = lessonList.indexOfFirst { (it.data as Lesson?)?.id == lesson.id }
            !(index == -1 || index + 1 >= lessonList.size || lessonList[index + 1].disableLesson)
        } else {
            val index = course.allChapterItems.indexOfFirst { it.id == lesson.id }
            !(index == course.allChapterItems.lastIndex || index == -1)
        }
    }

    /**
     * Rebuilds the preview rows from the new course so that the navigation streams track it; the
     * current lesson is left as it was.
     */
    fun setCourse(newCourse: Course) {
        courseRelay.accept(newCourse)
        previewRelay.accept(CoursePreviewViewModel.buildRows(newCourse))
    }

    /**
     * If data is not a Course, the cast throws inside map and the Single fails. The relays are not
     * updated here.
     */
    fun loadCourseBySlug(slug: String): Single<Course> {
        return courseRepository.getCourseBySlug(slug).map { it.data as Course }
    }

    /** The course's notes, fetched again from the annotations endpoint. */
    fun fetchNotes(): Single<List<Note>> {
        val course = courseRelay.value ?: return Single.error(Throwable("missing required values, course is null"))
        return courseRepository.getChapters(course.id)
            .doOnSuccess { notes -> notes.forEach { note -> note.lesson = course.allChapterItems.firstOrNull { it.id == note.getLessonId() } } }
    }

    fun setCourseAndLesson(newCourse: Course, currentLesson: Lesson) {
        setCourse(newCourse)
        lessonRelay.accept(currentLesson)
    }

    /**
     * Does nothing when no course is set or the index is negative. Callers must keep the index
     * below the size of allChapterItems, because it is not checked here.
     */
    fun selectLesson(newLessonIndex: Int) {
        val course = courseRelay.value
        if (course != null && newLessonIndex >= 0) lessonRelay.accept(course.allChapterItems[newLessonIndex])
    }

    /**
     * Course and lesson are read when the method is called, so a later lesson change does not
     * affect this request.
     */
    fun addNote(note: String): Single<Note> {
        val lesson = lessonRelay.value
        val course = courseRelay.value
        return if (lesson != null && course != null) {
            withLoadingSingle(courseRepository.addNote(note, course.id, lesson.chapterId, lesson.id)
                .doOnSuccess { it.lesson = lesson }
                .doOnError { postError(it) })
        } else Single.error(Throwable("missing required values, lesson or course null"))
    }

    /**
     * Same guard as addNote; the note is addressed by its id under the current course, chapter and
     * lesson.
     */
    fun deleteNote(note: Note): Completable {
        val lesson = lessonRelay.value
        val course = courseRelay.value
        return if (lesson != null && course != null) {
            withLoadingCompletable(courseRepository.deleteNote(note.id, course.id, note.getChapterId(), note.getLessonId())
                .doOnError { postError(it) })
        } else Completable.error(Throwable("missing required values, lesson or course null"))
    }

    /**
     * Sends newAnnotation as the note's new text under the current lesson's ids.
     */
    fun updateAnnotation(newAnnotation: String, note: Note): Single<Note> {
        val lesson = lessonRelay.value
        val course = courseRelay.value

        return if (lesson != null && course != null) {
            withLoadingSingle(courseRepository.updateNote(newAnnotation, note.id, course.id, note.getChapterId(), note.getLessonId())
                .doOnError { postError(it) })
        } else Single.error(Throwable("missing required values, lesson or course null"))
    }

    /**
     * The question is posted to the current lesson; failures also reach postError before the
     * subscriber.
     */
    fun askQuestion(question: String): Single<Question> {
        val lesson = lessonRelay.value
        val course = courseRelay.value

        return if (lesson != null && course != null) {
            withLoadingSingle(courseRepository.getLessonQuestions(course.id, lesson.chapterId, lesson.id, question)
                    .doOnError { postError(it) })
        } else Single.error(Throwable("missing required values, lesson or course null"))
    }

    /**
     * The answer is attached to the question by its id within the current lesson.
     */
    fun answerQuestion(question: Question, answer: String): Single<Answer> {
        val lesson = lessonRelay.value
        val course = courseRelay.value

        return if (lesson != null && course != null) {
            withLoadingSingle(courseRepository.submitAnswerFeedback(course.id, lesson.chapterId, lesson.id, question.id, answer)
                    .doOnError { postError(it) })
        } else Single.error(Throwable("missing required values, lesson or course null"))
    }

    /**
     * Unlike the other actions, applyDefaults and doOnError are chained after withLoadingSingle. The
     * fetched result is not pushed into courseRelay here.
     */
    fun refreshCourse(): Single<Course> {
        val course = courseRelay.value

        return if (course != null) {
            withLoadingSingle(loadCourseBySlug(course.slug))
                    .applySchedulers()
                    .doOnError { postError(it) }
        } else Single.error(Throwable("missing required values, course is null"))
    }

    /**
     * Exposes the streams as read-only Observables so callers cannot push into the relays.
     */
    fun getCourseStream(): Observable<Course> = courseStream
    fun getLessonStream(): Observable<Lesson> = lessonStream
    fun getLessonIndexStream(): Observable<Int> = lessonIndexStream
    fun getAuthState(): Flowable<User> = authState
    fun getHasNextStream(): Observable<Boolean> = hasNextStream
    fun getHasPreviousStream(): Observable<Boolean> = hasPreviousStream

}
