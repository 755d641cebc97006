package ve.org.sim.teachlrapp.model.repository.course

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.RequestBody
import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.Answer
import ve.org.sim.teachlrapp.model.entities.Assessment
import ve.org.sim.teachlrapp.model.entities.AssessmentAnswer
import ve.org.sim.teachlrapp.model.entities.AssessmentInstance
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestion
import ve.org.sim.teachlrapp.model.entities.AssessmentUser
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.CommitOfflineScoTracking
import ve.org.sim.teachlrapp.model.entities.CommitScoTracking
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.PollRespond
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.model.entities.UserEnroll
import ve.org.sim.teachlrapp.model.remote.DataResponse

class CourseRepository(private val remote: CourseRemoteDataSource): CourseDataSource {

    override fun sendContactMessage(courseId: Long, name: String, lastName: String, email: String, phone: String, message: String): Single<*> =
        remote.sendContactMessage(courseId, name, lastName, email, phone, message)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getAssessment(courseId: Long, chapterId: Long, contentId: Long, assessmentId: Long): Single<Assessment> =
        remote.getAssessment(courseId, chapterId, contentId, assessmentId)
            .map<Assessment> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun submitQuestionAnswer(courseId: Long, question: Question, answer: String): Single<*> =
        (if (question.hidden) remote.answerLessonQuestion(courseId, question.votes, question.position, question.id, answer)
        else remote.answerCourseQuestion(courseId, question.id, answer))
            .observeOn(AndroidSchedulers.mainThread())

    override fun getAllCourses(): Single<*> =
        remote.getAllCourses()
            .observeOn(AndroidSchedulers.mainThread())

    // Lesson attachments fall back to an empty list when their request fails
    override fun getCourseAttachments(courseId: Long): Single<*> =
        Single.zip(
            remote.getCourseAttachments(courseId),
            remote.getLessonAttachments(courseId).onErrorReturnItem(DataResponse(emptyList()))) { courseAttachments, lessonAttachments ->
            mutableListOf<Any?>().apply { addAll(courseAttachments.data); addAll(lessonAttachments.data) } }
                .observeOn(AndroidSchedulers.mainThread())

    override fun getAssessmentInstance(courseId: Long, chapterId: Long, contentId: Long, assessmentId: Long): Single<AssessmentInstance> =
        remote.getAssessmentInstance(courseId, chapterId, contentId, assessmentId)
            .map<AssessmentInstance> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun commitScoTracking(orgId: Long, scormId: Long, scoId: Long?, data: CommitScoTracking): Single<*> =
        remote.commitScoTracking(orgId, scormId, scoId, data)
            .observeOn(AndroidSchedulers.mainThread())

    override fun commitOfflineScoTracking(orgId: Long, scormId: Long, scoId: Long?, data: CommitOfflineScoTracking): Single<*> =
        remote.commitOfflineScoTracking(orgId, scormId, scoId, data)
            .subscribeOn(AndroidSchedulers.mainThread())

    override fun enrollUser(
        userId: Long,
        isPurchased: Boolean,
        sendEmail: Boolean,
        myself: Boolean,
        action: String,
        courseId: Long
    ): Single<*> =
        remote.enrollUser(userId, isPurchased, sendEmail, myself, action, courseId)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCoursePage(page: Int, sortDirection: String, search: String?): Single<*> =
        remote.getCoursePage(page, sortDirection, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCatalogPage(
        page: Int,
        sort: String,
        sortDirection: String,
        filter: String,
        search: String?
    ): Single<*> =
        remote.getCatalogPage(page, sort, sortDirection, filter, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCourseBySlug(slug: String): Single<*> =
        remote.getCourseBySlug(slug)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getScormSco(orgId: Long, scormId: Long): Single<*> =
        remote.getScormSco(orgId, scormId)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getOrgCourses(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<*> =
        remote.getOrgCourses(orgId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getOrgCatalog(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<*> =
        remote.getOrgCatalog(orgId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getUserOrgCourses(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<*> =
        remote.getUserOrgCourses(orgId, userId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getUserOrgCatalog(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<*> =
        remote.getUserOrgCatalog(orgId, userId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun askQuestion(courseId: Long, detailId: Long, question: String): Single<Question> =
        remote.askQuestion(courseId, detailId, question)
            .map<Question> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun getOrgNotes(orgId: Long, page: Int, sort: String, dir: String, search: String?): Single<*> =
        remote.getOrgNotes(orgId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getUserOrgNotes(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<*> =
        remote.getUserOrgNotes(orgId, userId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun updateNote(newAnnotation: String, noteId: Long, courseId: Long, chapterId: Long, contentId: Long): Single<Note> =
        remote.updateNote(newAnnotation, noteId, courseId, chapterId, contentId)
            .map<Note> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun addNote(note: String, courseId: Long, chapterId: Long, contentId: Long): Single<Note> =
        remote.addNote(note, courseId, chapterId, contentId)
            .map<Note> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun getContentNotes(contentId: Long): Single<*> =
        remote.getContentNotes(contentId)
            .subscribeOn(AndroidSchedulers.mainThread())

    override fun deleteNote(noteId: Long, courseId: Long, chapterId: Long, contentId: Long): Completable =
        remote.deleteNote(noteId, courseId, chapterId, contentId)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getContentDetail(contentId: Long): Single<*> =
        remote.getContentDetail(contentId)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCourseOutline(slug: String): Single<*> =
        remote.getCourseOutline(slug)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getFilteredPage(
        page: Int,
        filter: String?
    ): Single<*> =
        remote.getFilteredPage(page, filter)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getAssessmentUser(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long
    ): Single<AssessmentUser> =
        remote.getAssessmentUser(courseId, chapterId, contentId, assessmentInstanceId)
            .map<AssessmentUser> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun getOrgPage(orgId: Long, page: Int, sort: String, dir: String, search: String?): Single<*> =
        remote.getOrgPage(orgId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getUserOrgPage(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?
    ): Single<*> =
        remote.getUserOrgPage(orgId, userId, page, sort, dir, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCourseDetail(courseId: Long, detailId: Long): Single<*> =
        remote.getCourseDetail(courseId, detailId)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCourseInfo(courseId: Long, detailId: Long): Single<*> =
        remote.getCourseInfo(courseId, detailId)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCourseItem(courseId: Long, detailId: Long): Single<*> =
        remote.getCourseItem(courseId, detailId)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getScormInfo(orgId: Int, scormId: Long): Single<*> =
        remote.getScormInfo(orgId, scormId)
            .subscribeOn(AndroidSchedulers.mainThread())

    override fun enrollUserInCourse(userId: UserEnroll, itemId: Long, orgId: Long, provider: String): Single<*> =
        remote.enrollUserInCourse(userId, itemId, orgId, provider)
            .observeOn(AndroidSchedulers.mainThread())

    override fun unenrollUser(userId: UserEnroll, itemId: Long, provider: String): Single<*> =
        remote.unenrollUser(userId, itemId, provider)
            .subscribeOn(AndroidSchedulers.mainThread())

    override fun getCatalogSearch(
        page: Int,
        sort: String,
        sortDirection: String,
        filter: String,
        search: String?
    ): Single<*> =
        remote.getCatalogSearch(page, sort, sortDirection, filter, search)
            .observeOn(AndroidSchedulers.mainThread())

    override fun askCourseQuestion(courseId: Long, question: String): Single<String> =
        remote.askCourseQuestion(courseId, question)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getLessonQuestions(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        question: String
    ): Single<Question> =
        remote.getLessonQuestions(courseId, chapterId, lessonId, question)
            .map<Question> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun updateLessonCompletion(courseId: Long, chapterId: Long, lessonId: Long, completation: Int): Single<*> =
        remote.updateLessonCompletion(courseId, chapterId, lessonId, completation)
            .observeOn(AndroidSchedulers.mainThread())

    override fun updateCourseCompletion(courseId: Long, lessonId: Long, completation: Int): Single<*> =
        remote.updateCourseCompletion(courseId, lessonId, completation)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getAssessmentQuestion(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long,
        questionNumberToRetrieve: Int
    ): Single<AssessmentQuestion> =
        remote.getAssessmentQuestion(courseId, chapterId, contentId, assessmentInstanceId, questionNumberToRetrieve)
            .map<AssessmentQuestion> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun getChapters(courseId: Long): Single<*> =
        remote.getChapters(courseId).onErrorReturnItem(emptyList())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCourseContents(courseId: Long): Single<*> =
        remote.getCourseContents(courseId)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCoursesByCategory(
        category: Category,
        page: Int,
        sortedBy: Sorter,
        searchString: String?,
        sortOrder: String
    ): Single<*> =
        remote.getCoursesByCategory(category, page, sortedBy, searchString, sortOrder)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getCourseReviews(courseId: Long): Single<List<*>> =
        remote.getCourseReviews(courseId)
            .map<List<*>> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun uploadAttachment(
        courseId: Long,
        detailId: Long,
        description: String,
        userId: Long,
        attachment: Pair<String, RequestBody>?
    ): Completable =
        remote.uploadAttachment(courseId, detailId, description, userId, attachment)
            .observeOn(AndroidSchedulers.mainThread())

    override fun getPollItem(courseId: Long, detailId: Long, questionId: Long, answer: String): Single<Answer> =
        remote.answerQuestion(courseId, detailId, questionId, answer)
            .map<Answer> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    override fun submitPollResponse(
        courseId: Long,
        detailId: Long,
        answers: PollRespond
    ): Completable =
        remote.submitPollResponse(courseId, detailId, answers)
            .observeOn(AndroidSchedulers.mainThread())

    override fun submitAssessmentAnswer(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long,
        questionNumberToRetrieve: Int,
        answer: AssessmentAnswer
    ): Single<AssessmentInstance> =
        remote.submitAssessmentAnswer(courseId, chapterId, contentId, assessmentInstanceId, questionNumberToRetrieve, answer)
            .observeOn(AndroidSchedulers.mainThread())

    override fun submitAnswerFeedback(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        questionId: Long,
        answer: String
    ): Single<Answer> =
        remote.answerLessonQuestion(courseId, chapterId, lessonId, questionId, answer)
            .map<Answer> { response -> response.data }
            .observeOn(AndroidSchedulers.mainThread())

    enum class SortDirection(private val value: String) {
        ASC("asc"),
        DESC("desc");

        fun getValue() = value
    }

    enum class Sort(private val value: String, private val order: String): Sorter {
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
        TITLE_DESC_CATALOG("title", "desc"),
        POPULARITY_CATALOG("num_users", "desc"),
        ADDED_RECENTLY_CATALOG("created_at", "desc"),
        ASSIGNATION_DATE_CATALOG("assignment_date", "desc"),
        LAST_VISIT_CATALOG("last_visit_at", "desc");

        override fun getValue(): String = value
        override fun getOrder(): String = order
    }
}
