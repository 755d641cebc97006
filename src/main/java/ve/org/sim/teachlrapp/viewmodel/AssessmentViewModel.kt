/*
 * Runs one assessment lesson for the host fragment and its welcome, question and summary children.
 * loadAssessment keeps the ids and fetches the assessment; createInstance starts an attempt, after
 * which the question number (1..questionCount) picks the question fetched by questionStream and
 * answered by submitAnswer; getAssessmentUser finishes the attempt. The screen relay tells the host
 * which child to show.
 */
package ve.org.sim.teachlrapp.viewmodel

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.TeachlrApp
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Assessment
import ve.org.sim.teachlrapp.model.entities.AssessmentAnswer
import ve.org.sim.teachlrapp.model.entities.AssessmentInstance
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestion
import ve.org.sim.teachlrapp.model.entities.AssessmentUser
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import io.reactivex.disposables.CompositeDisposable

class AssessmentViewModel(application: TeachlrApp,
                          organizationRepository: OrganizationRepository,
                          private val courseRepository: CourseRepository,
                          languageVars: LanguageVars) : AppViewModel(application, organizationRepository) {

    enum class Screen { WELCOME, QUESTION, SUMMARY }

    private val assessmentRelay = BehaviorRelay.create<Assessment>()
    private val instanceRelay = BehaviorRelay.create<AssessmentInstance>()
    private val questionNumberRelay = BehaviorRelay.createDefault(1)
    private val screenRelay = BehaviorRelay.createDefault(Screen.WELCOME)
    private val attemptSubmittedRelay = BehaviorRelay.createDefault(false)
    private val disposables = CompositeDisposable()
    private var ids = LongArray(3)
    private var assessmentId = 0L

    /** Number of questions of an attempt, set by the host from the lesson. */
    var questionCount = 0

    val organization: Flowable<Organization> = organizationRepository.observeOrganizations()
    val assessment: Flowable<Assessment> = assessmentRelay.toFlowable(BackpressureStrategy.LATEST)
    val attemptSubmitted: Observable<Boolean> = attemptSubmittedRelay

    fun loadAssessment(assessmentId: Long, courseId: Long, chapterId: Long, contentId: Long) {
        this.assessmentId = assessmentId
        ids = longArrayOf(courseId, chapterId, contentId)
        courseRepository.getAssessment(courseId, chapterId, contentId, assessmentId)
            .subscribe(assessmentRelay, ::postError).addTo(disposables)
    }

    /** Kept by the view model: the welcome child that asks for it is replaced at once by the questions. */
    fun createInstance(): Single<AssessmentInstance> =
        courseRepository.getAssessmentInstance(ids[0], ids[1], ids[2], assessmentId)
            .doOnSuccess { instanceRelay.accept(it); questionNumberRelay.accept(1) }
            .doOnError(::postError)
            .cache().also { it.subscribe({}, {}).addTo(disposables) }

    fun setWelcomeVisible(visible: Boolean) {
        screenRelay.accept(if (visible) Screen.WELCOME else Screen.QUESTION)
    }

    fun screen(): Observable<Screen> = screenRelay.distinctUntilChanged()

    fun questionNumber(): Observable<Int> = questionNumberRelay

    /** Moves to question number (1-based); past the last question the attempt is finished. */
    fun goToQuestion(number: Int) {
        if (number > questionCount) screenRelay.accept(Screen.SUMMARY) else if (number >= 1) questionNumberRelay.accept(number)
    }

    fun finishAttempt() = screenRelay.accept(Screen.SUMMARY)

    fun questionStream(): Observable<AssessmentQuestion> =
        Observable.combineLatest(instanceRelay, questionNumberRelay) { instance: AssessmentInstance, number: Int -> instance.id to number }
            .distinctUntilChanged()
            .switchMapSingle { (instanceId, number) -> courseRepository.getAssessmentQuestion(ids[0], ids[1], ids[2], instanceId, number) }

    fun submitAnswer(answer: AssessmentAnswer) {
        val instance = instanceRelay.value ?: return
        courseRepository.submitAssessmentAnswer(ids[0], ids[1], ids[2], instance.id, questionNumberRelay.value ?: 1, answer)
            .subscribe({}, ::postError).addTo(disposables)
    }

    fun getAssessmentUser(): Single<AssessmentUser> {
        val instance = instanceRelay.value ?: return Single.error(IllegalStateException("no attempt started"))
        return courseRepository.getAssessmentUser(ids[0], ids[1], ids[2], instance.id)
            .doOnSuccess { attemptSubmittedRelay.accept(true) }
            .doOnError(::postError)
    }

    /** Forgets the finished attempt and reloads the assessment with its new attempt data. */
    fun resetAttempt() {
        questionNumberRelay.accept(1)
        attemptSubmittedRelay.accept(false)
        loadAssessment(assessmentId, ids[0], ids[1], ids[2])
    }

    fun setRetry(retry: Boolean) {
        if (retry) screenRelay.accept(Screen.WELCOME)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /** The answer sent for an open question left empty. */
        fun noAnswer() = AssessmentAnswer("{\"response\":null}", 0)
    }
}
