/*
 * Wraps a remote course data source so that screens get course, catalog, note, assessment, poll,
 * SCORM tracking and enrollment calls as RxJava streams whose results arrive on the Android main
 * thread. Each public method forwards its arguments to one call on the injected remote source, and
 * submitQuestionAnswer picks which call that is. Some methods then unwrap the DataResponse payload
 * with map, and every method ends with observeOn(AndroidSchedulers.mainThread()). The class keeps
 * no state beyond the remote reference, so calls can be made in any order and nothing is cached.
 * Two nested enums hold sort keys and direction strings that callers can pass into the paginated
 * listing methods.
 */
package ve.org.sim.teachlrapp.model.repository.course

import com.google.gson.JsonArray
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Response
import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.*
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.remote.PaginatedResult
import java.io.File

/**
 * Only sendContactMessage is marked override here. No subscribeOn is added, so the thread the
 * remote work starts on is whatever the remote source sets up; observeOn only moves downstream
 * delivery to the main thread.
 */
class CourseRepository(private val remote: CourseRemoteDataSource): CourseDataSource {

    /**
     * The result type is Single<*>, so callers can react to success or error but cannot read a
     * typed payload.
     */
    override fun sendContactMessage(courseId: Long, name: String, lastName: String, email: String, phone: String, message: String): Single<*> =
        remote.sendContactRequest(courseId, name, lastName, email, phone, message)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The map unwraps the DataResponse envelope so subscribers get the Assessment itself. The same
     * unwrap appears in the instance, note, question and poll-answer calls, while methods without
     * map hand the remote type through unchanged.
     */
    fun getAssessment(courseId: Long, chapterId: Long, contentId: Long, assessmentId: Long): Single<Assessment> =
        remote.getAssessment(courseId, chapterId, contentId, assessmentId)
            .map<Assessment> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Chooses the remote endpoint from question.getHidden(). When it is true, this calls
     * submitQuestionAnswer with the question's votes and position as the second and third
     * arguments. Otherwise it calls submitQuestionFeedback with just the question id. Both
     * branches give Single<DataResponse<Answer>>, so one observeOn covers whichever runs. Example:
     * a question with getHidden() false and id 7 goes to submitQuestionFeedback(courseId, 7,
     * answer).
     */
    fun submitQuestionAnswer(courseId: Long, question: Question, answer: String): Single<DataResponse<Answer>> =
        (if (question.getHidden()) remote.submitQuestionAnswer(courseId, question.getVotes(), question.getPosition(), question.id, answer)
        else remote.submitQuestionFeedback(courseId, question.id, answer))
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Emits the Boolean that remote.getCategories produces; no category data is read here.
     */
    fun getAllCourses(): Single<Boolean> =
        remote.getCategories()
            .observeOn(AndroidSchedulers.mainThread())

    // The course's list holds its lessons' attachments too; a missing list reads as empty
    fun getCourseAttachments(courseId: Long): Single<List<Attachment>> =
        remote.getCourseDetail(courseId).map { it.data.orEmpty() }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Calls remote.startAssessment and unwraps the AssessmentInstance. getAssessmentQuestion,
     * submitAssessmentAnswer and getAssessmentUser each take an assessmentInstanceId rather than
     * an assessmentId.
     */
    fun getAssessmentInstance(courseId: Long, chapterId: Long, contentId: Long, assessmentId: Long): Single<AssessmentInstance> =
        remote.startAssessment(courseId, chapterId, contentId, assessmentId)
            .map<AssessmentInstance> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Returns the Retrofit Response itself rather than its body, so the caller must check the
     * status and body. scoId may be null and is passed on unchanged.
     */
    fun commitScoTracking(orgId: Long, scormId: Long, scoId: Long?, data: CommitScoTracking): Single<Response<TrackingSco>> =
        remote.uploadScoTracking(orgId, scormId, scoId, data)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Same shape as commitScoTracking, but this sends a CommitOfflineScoTracking payload to the
     * remote's offline upload call.
     */
    fun commitOfflineScoTracking(orgId: Long, scormId: Long, scoId: Long?, data: CommitOfflineScoTracking): Single<Response<TrackingSco>> =
        remote.uploadOfflineScoTracking(orgId, scormId, scoId, data)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * All six values go straight to the remote; action is a free string that this layer does not
     * check.
     */
    fun enrollUser(
        userId: Long,
        isPurchased: Boolean,
        sendEmail: Boolean,
        myself: Boolean,
        action: String,
        courseId: Long
    ): Single<Any> =
        remote.enrollUser(userId, isPurchased, sendEmail, myself, action, courseId)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * search is nullable and forwarded as is; sortDirection can come from
     * SortDirection.getValue(), so DESC gives "desc".
     */
    fun getCoursePage(page: Int, sortDirection: String, search: String?): Single<PaginatedResult<Course>> =
        remote.searchCourses(page, sortDirection, search)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Differs from getCoursePage by also forwarding the sort and filter strings. getCatalogSearch
     * has this same signature but calls fetchCourseOffers instead.
     */
    fun getCatalogPage(
        page: Int,
        sort: String,
        sortDirection: String,
        filter: String,
        search: String?
    ): Single<PaginatedResult<Course>> =
        remote.fetchCourseCatalog(page, sort, sortDirection, filter, search)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * getCourseOutline also takes a slug and returns DataResponse<Course>, but from a different
     * remote call.
     */
    fun getCourseBySlug(slug: String): Single<DataResponse<Course>> =
        remote.getCourseBySlug(slug)
            .observeOn(AndroidSchedulers.mainThread())

    fun getScormSco(orgId: Long, scormId: Long): Single<List<TrackingSco>> =
        remote.getScormProgress(orgId, scormId)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The org listings come in pairs. getOrgCourses, getOrgCatalog, getOrgNotes and getOrgPage
     * take only orgId, and their getUserOrg counterparts add userId. Each pair has its own result
     * type.
     */
    fun getOrgCourses(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<UdemyCatalog> =
        remote.getCourseList(orgId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    fun getOrgCatalog(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<CourseraCatalog> =
        remote.getCourseDirectory(orgId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    fun getUserOrgCourses(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<UdemyProgressData> =
        remote.getEnrolledCourses(orgId, userId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    fun getUserOrgCatalog(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<CourseraProgressData> =
        remote.getPurchasedCourses(orgId, userId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Posts a question against a course detail item and unwraps the created Question.
     * askCourseQuestion posts at course level and keeps the DataResponse wrapper.
     */
    fun askQuestion(courseId: Long, detailId: Long, question: String): Single<Question> =
        remote.askDetailQuestion(courseId, detailId, question)
            .map<Question> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    fun getOrgNotes(orgId: Long, page: Int, sort: String, dir: String, search: String?): Single<UbitsCatalog> =
        remote.getOrgCourseSummaries(orgId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    fun getUserOrgNotes(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<UbitsProgressData> =
        remote.getUserCourseProgress(orgId, userId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The arguments start with the new text, then the note id, then the course, chapter and
     * content ids. Swapping the Long ids still compiles but addresses a different note.
     */
    fun updateNote(newAnnotation: String, noteId: Long, courseId: Long, chapterId: Long, contentId: Long): Single<Note> =
        remote.updateNote(newAnnotation, noteId, courseId, chapterId, contentId)
            .map<Note> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Forwards to remote.createNote and yields the Note unwrapped from the response.
     */
    fun addNote(note: String, courseId: Long, chapterId: Long, contentId: Long): Single<Note> =
        remote.createNote(note, courseId, chapterId, contentId)
            .map<Note> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Returns the untyped JsonArray from remote.getContentResources, so field parsing happens in
     * the caller.
     */
    fun getContentNotes(contentId: Long): Single<JsonArray> =
        remote.getContentResources(contentId)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * A Completable carries no value; subscribers get only completion or the error, on the main
     * thread.
     */
    fun deleteNote(noteId: Long, courseId: Long, chapterId: Long, contentId: Long): Completable =
        remote.deleteNote(noteId, courseId, chapterId, contentId)
            .observeOn(AndroidSchedulers.mainThread())

    fun getContentDetail(contentId: Long): Single<JsonArray> =
        remote.getContentDetail(contentId)
            .observeOn(AndroidSchedulers.mainThread())

    fun getCourseOutline(slug: String): Single<DataResponse<Course>> =
        remote.getCourseOutline(slug)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The page holds VideoConference items; a null filter is forwarded unchanged.
     */
    fun getFilteredPage(
        page: Int,
        filter: String?
    ): Single<PaginatedResult<VideoConference>> =
        remote.getFilteredCourses(page, filter)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Reads the result for one assessment instance and unwraps it to AssessmentUser.
     */
    fun getAssessmentUser(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long
    ): Single<AssessmentUser> =
        remote.getAssessmentResult(courseId, chapterId, contentId, assessmentInstanceId)
            .map<AssessmentUser> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    fun getOrgPage(orgId: Long, page: Int, sort: String, dir: String, search: String?): Single<GetAbstractCatalog> =
        remote.getPublicCourses(orgId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    fun getUserOrgPage(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<GetAbstractProgressData> =
        remote.getUserFavorites(orgId, userId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * getCourseDetail, getCourseInfo and getCourseItem all take the same (courseId, detailId)
     * pair. They call different remote endpoints and return Assignment, Lesson and Poll
     * respectively, so the caller picks the method by the kind of detail item.
     */
    fun getCourseDetail(courseId: Long, detailId: Long): Single<Assignment> =
        remote.getCourseDetailItem(courseId, detailId)
            .observeOn(AndroidSchedulers.mainThread())

    fun getCourseInfo(courseId: Long, detailId: Long): Single<Lesson> =
        remote.getCourseDetailComments(courseId, detailId)
            .observeOn(AndroidSchedulers.mainThread())

    fun getCourseItem(courseId: Long, detailId: Long): Single<Poll> =
        remote.getPoll(courseId, detailId)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * orgId is an Int here, unlike the Long org ids elsewhere in this class.
     */
    fun getScormInfo(orgId: Int, scormId: Long): Single<List<String>> =
        remote.getOrgScormData(orgId, scormId)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * provider is a free string forwarded to remote.purchaseCourseWithProvider, and the Retrofit
     * Response is returned whole.
     */
    fun enrollUserInCourse(userId: UserEnroll, itemId: Long, orgId: Long, provider: String): Single<Response<EnrollmentResponse>> =
        remote.purchaseCourseWithProvider(userId, itemId, orgId, provider)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Calls remote.requestCourseEnrollment with the same UserEnroll, item id and provider, and
     * returns Response<Boolean>.
     */
    fun unenrollUser(userId: UserEnroll, itemId: Long, provider: String): Single<Response<Boolean>> =
        remote.requestCourseEnrollment(userId, itemId, provider)
            .observeOn(AndroidSchedulers.mainThread())

    fun getCatalogSearch(
        page: Int,
        sort: String,
        sortDirection: String,
        filter: String,
        search: String?
    ): Single<PaginatedResult<Course>> =
        remote.fetchCourseOffers(page, sort, sortDirection, filter, search)
            .observeOn(AndroidSchedulers.mainThread())

    fun askCourseQuestion(courseId: Long, question: String): Single<DataResponse<Question>> =
        remote.askCourseQuestion(courseId, question)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Posts the question text through remote.askLessonQuestion and emits the created Question
     * unwrapped.
     */
    fun getLessonQuestions(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        question: String
    ): Single<Question> =
        remote.askLessonQuestion(courseId, chapterId, lessonId, question)
            .map<Question> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * completation is forwarded as an Int; the repository applies no range check.
     */
    fun updateLessonCompletion(courseId: Long, chapterId: Long, lessonId: Long, completation: Int): Single<Any> =
        remote.updateLessonCompletion(courseId, chapterId, lessonId, completation)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Takes no chapterId and calls remote.markLessonCompleted, unlike updateLessonCompletion.
     */
    fun updateCourseCompletion(courseId: Long, lessonId: Long, completation: Int): Single<Any> =
        remote.markLessonCompleted(courseId, lessonId, completation)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * questionNumberToRetrieve selects one question of the instance. submitAssessmentAnswer takes
     * the same five values plus the answer.
     */
    fun getAssessmentQuestion(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long,
        questionNumberToRetrieve: Int
    ): Single<AssessmentQuestion> =
        remote.getAssessmentQuestion(courseId, chapterId, contentId, assessmentInstanceId, questionNumberToRetrieve)
            .map<AssessmentQuestion> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * onErrorReturnItem sits before observeOn, so any remote failure becomes an empty list
     * delivered on the main thread. Callers cannot tell a failed request from a course with no
     * chapters. Example: a timeout yields emptyList() through onSuccess, never onError.
     */
    fun getChapters(courseId: Long): Single<List<Note>> =
        remote.getCourseChapters(courseId).onErrorReturnItem(emptyList())
            .observeOn(AndroidSchedulers.mainThread())

    fun getCourseContents(courseId: Long): Single<List<Notice>> =
        remote.getCourseTopics(courseId)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Takes a Sorter, such as a Sort entry, plus a separate sortOrder string; both go to
     * remote.getCourseSummaries unchanged.
     */
    fun getCoursesByCategory(
        category: Category,
        page: Int,
        sortedBy: Sorter,
        searchString: String?,
        sortOrder: String
    ): Single<PaginatedResult<Course>> =
        remote.getCourseSummaries(category, page, sortedBy, searchString, sortOrder)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unwraps the data list from remote.getCourseStatus into List<Question>.
     */
    fun getCourseReviews(courseId: Long): Single<List<Question>> =
        remote.getCourseStatus(courseId)
            .map<List<Question>> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * attachment is optional and null passes through. A present pair carries the File plus a
     * nullable String, and the repository neither opens nor checks the file.
     */
    fun uploadAttachment(
        courseId: Long,
        detailId: Long,
        description: String,
        userId: Long,
        attachment: Pair<File, String?>?
    ): Completable =
        remote.uploadDeliveryAttachment(courseId, detailId, description, userId, attachment)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Sends one answer for one poll question and unwraps the resulting Answer. submitPollResponse
     * instead sends a whole PollRespond and gets only completion.
     */
    fun getPollItem(courseId: Long, detailId: Long, questionId: Long, answer: String): Single<Answer> =
        remote.submitPollAnswer(courseId, detailId, questionId, answer)
            .map<Answer> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    fun submitPollResponse(
        courseId: Long,
        detailId: Long,
        answers: PollRespond
    ): Completable =
        remote.submitPollAnswers(courseId, detailId, answers)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Emits the DataResponse<Boolean> envelope itself, so the caller reads the flag from data.
     */
    fun submitAssessmentAnswer(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long,
        questionNumberToRetrieve: Int,
        answer: AssessmentAnswer
    ): Single<DataResponse<Boolean>> =
        remote.submitAssessmentAnswer(courseId, chapterId, contentId, assessmentInstanceId, questionNumberToRetrieve, answer)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Routes to remote.submitQuestionAnswer with chapter and lesson ids, the same remote call that
     * submitQuestionAnswer uses for hidden questions, and unwraps the Answer.
     */
    fun submitAnswerFeedback(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        questionId: Long,
        answer: String
    ): Single<Answer> =
        remote.submitQuestionAnswer(courseId, chapterId, lessonId, questionId, answer)
            .map<Answer> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    fun getProfileNotices(): Single<List<Notice>> =
        remote.getProfileNotices()
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Holds lowercase direction strings exposed through getValue(), so DESC.getValue() is "desc".
     */
    enum class SortDirection(private val value: String) {
        ASC("asc"),
        DESC("desc");

        fun getValue() = value
    }

    /**
     * Each entry pairs a server sort key with a direction. sortKey returns the key and label
     * returns the direction, so POPULARITY gives sortKey "o_students_number" and label "desc".
     */
    enum class Sort(private val value: String, private val order: String): Sorter {
        /**
         * The first eight keys carry an "o_" prefix. In each group only the two TITLE entries sort
         * ascending.
         */
        TITLE_ASC("o_title", "asc"),
        TITLE_DESC("o_title", "desc"),
        POPULARITY("o_students_number", "desc"),
        ADDED_RECENTLY("o_activated_at", "desc"),
        ASSIGNATION_DATE("o_assignment_date", "desc"),
        LAST_VISIT_DATE("o_last_visit_at", "desc"),
        RATING("o_rating", "desc"),
        VISITS("o_visits", "desc"),

        // Catalog filters
        TITLE_ASC_CATALOG("title", "asc"),
        /**
         * Catalog keys drop the "o_" prefix; POPULARITY_CATALOG uses "num_users" where POPULARITY
         * uses "o_students_number".
         */
        TITLE_DESC_CATALOG("title", "desc"),
        POPULARITY_CATALOG("num_users", "desc"),
        ADDED_RECENTLY_CATALOG("created_at", "desc"),
        ASSIGNATION_DATE_CATALOG("assignment_date", "desc"),
        LAST_VISIT_CATALOG("last_visit_at", "desc");

        /**
         * Both Sorter overrides are getters over constructor values, so an entry never changes
         * after construction.
         */
        override val sortKey: String
            get() = value
        /**
         * label returns the direction string held in order; for example, TITLE_ASC_CATALOG.label
         * is "asc".
         */
        override val label: String
            get() = order
    }
}
