/*
 * Holds one course in a relay and derives everything the preview screen shows from it: lesson
 * rows, notes, questions, attachments and the subscribe button state. setCourse (or a subclass
 * writing courseRelay) must run first, because loadCourse, askQuestion, subscribeToCourse and the
 * other calls read courseRelay.value with a non-null assertion. Each fetch runs inside
 * withLoadingSingle, reports failures through postError, caches its result in a relay, and then
 * exposes that relay so later in-place updates reach the same subscribers. subscribeToCourse only
 * gets a button state after buttonStates() has been subscribed, since that stream is what fills
 * buttonStateRelay.
 */
package ve.org.sim.teachlrapp.viewmodel

import android.app.Application
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.Date
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.RowType
import ve.org.sim.teachlrapp.di.TEACHLR_DOMAIN_PART
import ve.org.sim.teachlrapp.extensions.normalizedDate
import ve.org.sim.teachlrapp.extensions.applySchedulers
import ve.org.sim.teachlrapp.model.entities.Answer
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.view.viewmodelhelper.CoursePreviewSections
import ve.org.sim.teachlrapp.view.viewmodelhelper.SubscriptionButtonState

open class CoursePreviewViewModel(
    application: Application,
    private val courseRepository: CourseRepository,
    organizationRepository: OrganizationRepository,
    authRepository: AuthRepository,
) : AppViewModel(application, organizationRepository) {
    open fun sections(): Observable<List<CoursePreviewSections>> {
        // Always emits the same three sections once, in this order; subclasses may override to
        // change or reorder them.
        return Observable.just(listOf(CoursePreviewSections.DETAILS, CoursePreviewSections.REVIEWS, CoursePreviewSections.INSTRUCTORS))
    }

    /**
     * SUBSCRIBED comes from the enrollment request in subscribeFlow, NOTIFICATION_SEND from the
     * contact-message request.
     */
    enum class SubscriptionResponse {
        SUBSCRIBED,
        NOTIFICATION_SEND
    }

    /**
     * Has no initial value, so any read of value!! before a course is pushed throws.
     */
    private val courseRelay = BehaviorRelay.create<Course>()

    private val rowsRelay = BehaviorRelay.create<ArrayList<AdapterRow<*>>>()

    /**
     * Starts as a mutable ArrayList because askQuestion and submitAnswer cast the value to
     * MutableList and change it in place before re-emitting it.
     */
    private val questionsRelay = BehaviorRelay.createDefault<List<Question>>(ArrayList())

    private val attachmentsRelay = BehaviorRelay.createDefault<List<Any>>(ArrayList())

    private val notesRelay = BehaviorRelay.createDefault<List<Note>>(ArrayList())

    /**
     * Filled only as a side effect of buttonStateObservable, so it stays empty until someone
     * subscribes to buttonStates().
     */
    private val buttonStateRelay = BehaviorRelay.create<SubscriptionButtonState>()

    private val userFlow: Flowable<User> = authRepository.observeUser()

    fun userFlowable(): Flowable<User> = userFlow

    /**
     * switchMap drops the previous organization/user combination whenever a new course arrives;
     * after that, each change of organization or user rebuilds the state for the current course.
     */
    private val buttonStateObservable: Observable<SubscriptionButtonState> = courseRelay
        .switchMap { course ->
            Observable.combineLatest(
                organizationFlowable().toObservable(),
                userFlow.toObservable(),
                BiFunction<Organization, User, Pair<Organization, User>> { c, u -> Pair(c, u) },
            )
                .map { buildButtonState(course, it) }
                .doOnNext { buttonStateRelay.accept(it) }
        }

    /**
     * flatMap starts a separate notes fetch for each course the relay emits, including the value
     * it replays on subscribe.
     */
    fun courseNotes() = courseRelay.flatMap { course -> notesFlow(course) }

    fun courseReviews() = courseRelay.flatMap { course -> reviewsFlow(course) }

    fun buttonStates() = buttonStateObservable


    open fun setCourse(course: Course) {
        courseRelay.accept(course)
    }

    /**
     * The Completable finishes when the request succeeds; the returned question is inserted at
     * index 0 so the newest question is listed first.
     */
    fun askQuestion(question: String): Completable {
        return Completable.fromObservable(
            withLoadingSingle(courseRepository.askCourseQuestion(courseRelay.value!!.id, question))
                .applySchedulers()
                .doOnSuccess {
                    // The same list instance is mutated and re-accepted, so subscribers receive an
                    // identical reference with new contents.
                    val questionList = questionsRelay.value as MutableList<Question>
                    questionList.add(0, it.data as Question)
                    questionsRelay.accept(questionList)
                }
                .doOnError { postError(it) }
                .toObservable()
        )
    }

    fun submitAnswer(question: Question, answer: String): Completable {
        return Completable.fromObservable(
            withLoadingSingle(courseRepository.submitQuestionAnswer(courseRelay.value!!.id, question, answer))
                .applySchedulers()
                .doOnSuccess {
                    val questions = questionsRelay.value as MutableList<Question>
                    // Every question with a matching id gets the answer, not just the first one
                    // found.
                    for(q in questions){
                        if (q.id == question.id) q.addAnswer(it.data as Answer)
                    }
                    questionsRelay.accept(questions)
                }
                .doOnError { postError(it) }
                .toObservable()
        )
    }

    /**
     * zip pairs the n-th button state with the n-th user emission; buttonStateRelay replays its
     * latest value, so the first pair forms as soon as both sources have emitted once.
     */
    fun subscribeToCourse(): Observable<Pair<Course, SubscriptionResponse>> {
        val userObservable = userFlow.toObservable()
        val course = courseRelay.value!!
        return Observable.zip(
            buttonStateRelay,
            userObservable,
            BiFunction<SubscriptionButtonState, User, Pair<SubscriptionButtonState, User>> { state, user -> Pair(state, user) },
        )
            .flatMap { subscribeFlow(course, it) }
    }

    open fun rowsObservable(): Observable<ArrayList<AdapterRow<*>>> {
        return rowsRelay
    }

    /**
     * take(1) keeps only the first list, which is the one just stored in questionsRelay, so the
     * Completable ends after one fetch instead of following the relay.
     */
    fun refreshQuestions(): Completable = Completable.fromObservable(reviewsFlow(courseRelay.value!!).take(1))

    fun courseStream(): Observable<Course> {
        return courseRelay
    }

    /**
     * These accessors let subclasses push courses and rows into the same relays the public streams
     * read.
     */
    protected fun rowsRelayView(): BehaviorRelay<ArrayList<AdapterRow<*>>> = rowsRelay
    protected fun courseRelayView(): BehaviorRelay<Course> = courseRelay
    fun currentCourse(): Course? = courseRelay.value
    protected fun courseRepo(): CourseRepository = courseRepository

    /**
     * Needs a course already in the relay for its slug; the fetched course then replaces it and
     * the rows are rebuilt from the new chapters.
     */
    fun loadCourse(): Completable {
        return Completable.fromObservable(
            withLoadingSingle(courseBySlug()
                .doOnSuccess { response ->
                    courseRelay.accept(response.data as Course)
                    rowsRelay.accept(buildRows(response.data as Course))
                })
                .applySchedulers()
                .toObservable()
        )
    }

    /**
     * Same flow as loadCourse but fetched through the outline request, and open so subclasses can
     * change it.
     */
    open fun loadCourseOutline(): Completable {
        return Completable.fromObservable(
            withLoadingSingle(courseOutline()
                .doOnSuccess { response ->
                    courseRelay.accept(response.data as Course)
                    rowsRelay.accept(buildRows(response.data as Course))
                })
                .applySchedulers()
                .toObservable()
        )
    }

    fun attachmentsObservable(): Observable<List<Any>> {
        // The check is true when the cached value is null or empty, so an empty cached result
        // triggers a new fetch on the next call.
        return if (attachmentsRelay.value?.isNullOrEmpty() != false) {
            courseRelay
                    .flatMap { course ->
                        attachmentsFlow(course)
                    }
        } else {
            attachmentsRelay
        }
    }

    /**
     * Notes are requested through getChapters and linked to lesson and chapter objects taken from
     * the course by id; a note whose id matches nothing gets null.
     */
    private fun notesFlow(c: Course): Observable<List<Note>> {
        val lessons = c.allChapterItems
        val chapters = c.chapters
        return withLoadingSingle(courseRepository.getChapters(c.id)
            .map { notes ->
                for (note in notes) {
                    val lesson = lessons.firstOrNull { it.id == note.getLessonId() }
                    val chapter = chapters.firstOrNull { it.id == note.getChapterId() }
                    note.lesson = lesson
                    note.chapter = chapter
                }
                notes
            })
            .applySchedulers()
            .doOnError { postError(it) }
            .toObservable()
            .doOnNext { notesRelay.accept(it) }
            .flatMap { notesRelay }
    }

    /**
     * Remote reviews are merged with the questions embedded in the course's lessons before the
     * list is cached in questionsRelay.
     */
    private fun reviewsFlow(currentCourse: Course): Observable<List<Question>> {
        return withLoadingSingle(courseRepository.getCourseReviews(currentCourse.id)
            .map { list ->
                buildQuestionList(currentCourse, list)
            })
            .applySchedulers()
            .doOnError { postError(it) }
            .toObservable()
            .doOnNext { questionsRelay.accept(it) }
            .flatMap { questionsRelay }
    }

    /**
     * The result holds the remote list first, then each lesson's questions in chapter and lesson
     * order, each marked hidden and given the lesson id and the chapter id through its setters.
     */
    private fun buildQuestionList(course: Course, list: List<Question>): ArrayList<Question> {
        val questionList = ArrayList(list)
        val lessons = ArrayList<Lesson>()
        for (chapter in course.chapters) {
            lessons.addAll(chapter.lessons)
        }
        for (l in lessons) {
            for (question in l.questions) {
                question.setPosition(l.id)
                question.setVotes(l.chapterId)
                question.setHidden(true)
            }
            questionList.addAll(l.questions)
        }
        return questionList
    }

    /**
     * Fetches once per course, caches the list in attachmentsRelay, then follows that relay.
     */
    private fun attachmentsFlow(c: Course): Observable<List<Any>> {
        return withLoadingSingle(courseRepository.getCourseAttachments(c.id))
                .applySchedulers()
                .doOnError { postError(it) }
                .map { it }
                .toObservable()
                .doOnNext { attachmentsRelay.accept(it) }
                .flatMap { attachmentsRelay }
    }

    private fun subscribeFlow(course: Course, b: Pair<SubscriptionButtonState, User>): Observable<Pair<Course, SubscriptionResponse>> {
        val buttonState = b.first
        val user = b.second

        // Any nonzero marketPlaceId counts as a marketplace course and is sent as isPurchased.
        val isMarketplace = !(course.marketPlaceId == 0L)

        // Every noPlaces value other than the string "no_places", including false and "blocked",
        // takes the enrollment branch.
        val request: Single<Pair<Course, SubscriptionResponse>> = if (buttonState.noPlaces != "no_places") {
            courseRepository.enrollUser(
                    userId = user.id,
                    isPurchased = isMarketplace,
                    sendEmail = true,
                    myself = true,
                    action = buttonState.languageVar,
                    courseId = course.id
            )
                    .map { Pair(course, SubscriptionResponse.SUBSCRIBED) }
        } else {
            // When no places are left, a contact message is sent instead; null user fields become
            // empty strings, and phone and message are always empty.
            courseRepository.sendContactMessage(
                    courseId = course.id,
                    email = user.email ?: "",
                    name = user.name ?: "",
                    lastName = user.lastName ?: "",
                    phone = "",
                    message = ""
            )
                    .map { Pair(course, SubscriptionResponse.NOTIFICATION_SEND) }
        }
        return withLoadingSingle(request)
                .applySchedulers()
                .toObservable()
    }

    private fun courseBySlug(): Single<DataResponse<Course>> {
        return courseRepository.getCourseBySlug(courseRelay.value!!.slug)
            .doOnError { postError(it) }
    }

    private fun courseOutline(): Single<DataResponse<Course>> {
        return courseRepository.getCourseOutline(courseRelay.value!!.slug)
            .doOnError { postError(it) }
    }

    /**
     * Starts from the checkout URL with backend "subscribe_it" and action "subscription", then
     * overrides these per case. Example: a non-marketplace course priced 10 in an org with paid
     * courses and a non-subscriber user gives action "buy", backend "buy" and the checkout URL.
     */
    private fun buildButtonState(course: Course, b: Pair<Organization, User>): SubscriptionButtonState {
        val org = b.first
        val user = b.second
        var url = "https://${org.domain}.$TEACHLR_DOMAIN_PART/#courses/${course.slug}/checkout"

        var resolveBackend = "subscribe_it"
        var actionType = "subscription"

        var isRedirect = false
        var error: Any = false
        
        var hasSaleMechanism = org.jsonSettings.eccomerce.paidCourses
        // A course with null settings, or a price that converts to 0 or less, has no sale
        // mechanism even if the org enables paid courses.
        hasSaleMechanism = hasSaleMechanism && course.settings?.let { it.price.toFloat() > 0 } == true

        if (course.marketPlaceId != 0L) {
            // Check if org has affiliate
            if (hasSaleMechanism && org.enableAffiliate) {
                // Subscribers keep the subscription defaults; everyone else buys. Either way the
                // expiration and free-course checks below are skipped.
                if (user.isSubscriber) {
                    resolveBackend = "subscribe_it"
                    actionType = "subscription"
                } else {
                    actionType = "buy"
                    resolveBackend = "buy"
                }
                isRedirect = true
            } else {
                actionType = ""
            }
            
            if (!isRedirect) {
                // Each current expiration overwrites the previous result, so the last one wins;
                // for example, 5 remaining minus 5 blocked gives 0, and error becomes "no_places".
                for (expiration in course.lastExpirations ?: emptyList()) {
                    if (expiration.isCurrent()) {
                        val availableSlots = (expiration.remainingPlaces - expiration.blockedPlaces) > 0
                        error = if (availableSlots) false else "no_places"
                        resolveBackend = "subscribe_it"
                        actionType = "subscribe"
                    }
                }

                if (!hasSaleMechanism && org.jsonSettings.eccomerce.freeCourses && !user.isSubscriber) {
                    actionType = "buy"
                    url = "https://${org.domain}.$TEACHLR_DOMAIN_PART/#settings/account"
                }
            }
        } else {
            if (!hasSaleMechanism && org.jsonSettings.eccomerce.freeCourses && !user.isSubscriber)  {
                actionType = "buy"
                url = "https://${org.domain}.$TEACHLR_DOMAIN_PART/#settings/account"
            } else if (!hasSaleMechanism) {
                actionType = "subscribe"
            } else if (!user.isSubscriber) {
                actionType = "buy"
                resolveBackend = "buy"
            }
        }
        // Applied last, so a blocked course always ends as subscribe/pending/"blocked", whatever
        // was chosen above.
        if (course.isBlocked) {
            actionType = "subscribe"
            resolveBackend = "pending"
            error = "blocked"
        }

        return SubscriptionButtonState(
                languageVar = resolveBackend,
                action = actionType,
                noPlaces = error,
                isEnabled = true,
                buyUrl = url
        )
    }

    companion object {
        /**
         * Builds one header row per chapter, titled "index: title" with the index starting at 1,
         * followed by one row per lesson. Lesson progress is numbered from 1 across all chapters,
         * for example two chapters of two lessons give 1 to 4.
         */
        fun buildRows(course: Course):ArrayList<AdapterRow<*>>{
            val chapters = course.chapters
            val rows = ArrayList<AdapterRow<*>>()
            val sequence = course.getSequence()
            val currentDate = Date()
            // These flags carry across chapters and lessons, so a lesson's state can depend on the
            // rows before it.
            var previousUnlocked = false
            var firstUnlockedPassed = false
            var progress = 1
            var chapterIndex = 0
            if (sequence != null) {
                // Declared outside the loops, so a lesson that no branch updates inherits the flag
                // from the previous lesson.
                var unlockedByAvailabilityDate = false
                for (chapter in chapters) {
                    chapterIndex++
                    var availabilityDate: Date? = null
                    var later = false
                    if (sequence.byChapter) {
                        // By chapter, the chapter whose id is first in sequence.ids only marks the
                        // start; previousUnlocked is set for each chapter after it.
                        if (chapter.id == sequence.ids.orEmpty().getOrNull(0) && !firstUnlockedPassed) {
                            firstUnlockedPassed = true
                        } else if (firstUnlockedPassed) {
                            previousUnlocked = true
                        }
                    } else if (sequence.byDate) {
                        val chapterDate = chapter.availableAt
                        if (chapterDate != null) {
                            val normalized = chapterDate.normalizedDate()
                            // A chapter dated in the future records its normalized date, marks its
                            // lessons as time-blocked and shows the date on its header.
                            if (currentDate.time < normalized.time) {
                                availabilityDate = normalized
                                previousUnlocked = true
                                later = true
                            } else {
                                previousUnlocked = false
                            }
                        } else {
                            previousUnlocked = false
                        }
                    }
                    rows.add(AdapterRow<Lesson>(chapter.id, RowType.HEADER, null, "$chapterIndex: ${chapter.title}", false, if(later) chapter.availableAt else null))
                    for (lesson in chapter.lessons) {
                        var lessonDate: Date? = null
                        if (sequence.byLesson) {
                            when {
                                // By lesson, the first listed id only starts the sequence; later
                                // listed lessons get the flag set, unlisted ones get it cleared,
                                // and a listed lesson seen before the start keeps the previous
                                // value.
                                lesson.id == sequence.ids.orEmpty().getOrNull(0) && !firstUnlockedPassed -> {
                                    firstUnlockedPassed = true
                                }
                                sequence.ids.orEmpty().contains(lesson.id) && firstUnlockedPassed -> {
                                    unlockedByAvailabilityDate = true
                                }
                                !sequence.ids.orEmpty().contains(lesson.id) -> {
                                    unlockedByAvailabilityDate = false
                                }
                            }
                        } else if (sequence.byChapter && previousUnlocked) {
                            unlockedByAvailabilityDate = true
                        } else if (sequence.byDate) {
                            if (previousUnlocked) {
                                // Lessons without their own date inherit the chapter's date
                                lessonDate = lesson.availableAt ?: availabilityDate
                                unlockedByAvailabilityDate = true
                            } else {
                                lessonDate = lesson.availableAt
                                // In a chapter that is already open, only a lesson whose own date
                                // is still in the future is flagged.
                                unlockedByAvailabilityDate = lessonDate != null && currentDate.time < lessonDate.normalizedDate().time
                            }
                        }

                        lesson.progress = progress++

                        val forceTimeBlock = sequence.byDate && unlockedByAvailabilityDate

                        // With a future chapter date, a lesson shows its date only when it is
                        // later than the chapter's date, for example a chapter opening tomorrow
                        // and a lesson opening in three days. A lesson that inherited the chapter
                        // date is equal and shows none. Without a chapter date, any flagged lesson
                        // shows its own future date.
                        val markWithDate:Boolean = if (forceTimeBlock) {
                            if (availabilityDate != null) lessonDate!!.normalizedDate().time > availabilityDate.normalizedDate().time else true
                        } else false

                        rows.add(AdapterRow<Lesson>(lesson.id, RowType.DATA, lesson, null, false, null, unlockedByAvailabilityDate, if (markWithDate) lessonDate else null))
                    }
                }
            } else {
                // Without a sequence, the rows carry only ids, titles and lessons, with no lock or
                // date information.
                for (chapter in chapters) {
                    chapterIndex++
                    rows.add(AdapterRow<Lesson>(chapter.id, RowType.HEADER, null, "$chapterIndex: ${chapter.title}"))
                    for (lesson in chapter.lessons) {
                        lesson.progress = progress++
                        rows.add(AdapterRow<Lesson>(lesson.id, RowType.DATA, lesson, null))
                    }
                }
            }
            return rows

        }
    }
}
