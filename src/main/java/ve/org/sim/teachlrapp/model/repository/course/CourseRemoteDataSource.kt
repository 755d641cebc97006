/*
 * Declares the remote course operations: listing and searching catalogs, reading course, content
 * and SCORM data, tracking progress, and posting notes, questions, polls, assessments and
 * enrollments. Each call returns either an RxJava Single, which emits one result or an error, or a
 * Completable, which only signals completion or failure. Implementations decide the threading, and
 * callers compose the results by subscribing. Several groups of methods are keyed by the same ids,
 * so a caller carries courseId, chapterId and content or detail ids across consecutive calls.
 * Methods typed Single<*> give callers no usable result type without a cast.
 */
package ve.org.sim.teachlrapp.model.repository.course

import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import org.json.JSONObject
import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.AssessmentAnswer
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.CommitOfflineScoTracking
import ve.org.sim.teachlrapp.model.entities.CommitScoTracking
import ve.org.sim.teachlrapp.model.entities.PollRespond
import ve.org.sim.teachlrapp.model.entities.UserEnroll
import java.io.File

interface CourseRemoteDataSource {

    /**
     * This is a paged listing, and page, sort, sortDirection, filter and search are all required,
     * so callers must pass every criterion.
     */
    fun getCourses(page: Int, sort: String, sortDirection: String, filter: String, search: String): Single<CoursesResponse>

    fun getPublicCourses(page: Int, sort: String, sortDirection: String, filter: String, search: String): Single<CatalogResponse>

    fun getCourseSummary(courseId: Long): Single<CourseSummary>

    fun getContent(contentId: Long): Single<Content>

    fun getContentDetail(courseId: Long, detailId: Long): Single<Content>

    fun getCourseStatus(courseId: Long): Single<CourseStatus>

    fun getMyCourses(page: Int, filter: String): Single<MyCoursesResponse>

    /**
     * completation is passed as an Int, and the result is raw JSON, unlike markLessonCompleted,
     * which omits chapterId and returns a status wrapper.
     */
    fun updateLessonCompletion(courseId: Long, chapterId: Long, lessonId: Long, completation: Int): Single<JsonObject>

    /**
     * The note is identified by noteId together with its course, chapter and content ids, and
     * success carries no data.
     */
    fun deleteNote(noteId: Long, courseId: Long, chapterId: Long, contentId: Long): Completable

    fun shareCourse(userId: Long, isPurchased: Boolean, sendEmail: Boolean, myself: Boolean, action: String, courseId: Long): Single<JSONObject>

    fun getCategories(): Single<List<Category>>

    /**
     * This takes a Category object and a Sorter instead of plain strings, while dord is passed
     * through as given.
     */
    fun getCoursesByCategory(category: Category, page: Int, sortedBy: Sorter, searchString: String, dord: String): Single<CoursesResponse>

    fun getCourseDetails(courseId: Long): Single<CourseDetailsResponse>

    fun getCourse(courseId: Long): Single<Course>

    fun submitPollAnswers(courseId: Long, detailId: Long, answers: PollRespond): Completable

    fun getPollResults(courseId: Long, detailId: Long): Single<PollResults>

    /**
     * This is the first of the assessment calls keyed by the same four ids, and
     * questionNumberToRetrieve picks the question fetched from that instance.
     */
    fun getAssessmentQuestion(courseId: Long, chapterId: Long, contentId: Long, assessmentInstanceId: Long, questionNumberToRetrieve: Int): Single<AssessmentQuestion>

    /**
     * This sends an answer under the same four ids and question number and returns the response
     * for that answer.
     */
    fun submitAssessmentAnswer(courseId: Long, chapterId: Long, contentId: Long, assessmentInstanceId: Long, questionNumberToRetrieve: Int, answer: AssessmentAnswer): Single<AssessmentAnswerResponse>

    fun getAssessmentResult(courseId: Long, chapterId: Long, contentId: Long, assessmentInstanceId: Long): Single<AssessmentResult>

    /**
     * The attachment is a Pair of a String and the File, and the Completable only reports whether
     * the call finished.
     */
    fun addAttachment(courseId: Long, detailId: Long, description: String, userId: Long, attachment: Pair<String, File>): Completable

    fun addNote(note: String, courseId: Long, chapterId: Long, contentId: Long): Single<Note>

    fun updateNote(newAnnotation: String, noteId: Long, courseId: Long, chapterId: Long, contentId: Long): Single<Note>

    fun getAssessmentAnswers(courseId: Long, chapterId: Long, contentId: Long, assessmentId: Long): Single<AssessmentAnswersResponse>

    fun getAssessment(courseId: Long, chapterId: Long, contentId: Long, assessmentId: Long): Single<*>

    fun getDetailInfo(courseId: Long, detailId: Long): Single<DetailInfo>

    fun answerQuestion(courseId: Long, chapterId: Long, lessonId: Long, questionId: Long, answer: String): Single<*>

    fun answerDetailQuestion(courseId: Long, detailId: Long, questionId: Long, answer: String): Single<*>

    fun askDetailQuestion(courseId: Long, detailId: Long, question: String): Single<*>

    fun askLessonQuestion(courseId: Long, chapterId: Long, lessonId: Long, question: String): Single<*>

    fun getScormPackage(orgId: Long, scormId: Long): Single<ScormPackage>

    fun markLessonCompleted(courseId: Long, lessonId: Long, completation: Int): Single<RespStatus<String>>

    /**
     * scoId is nullable, so tracking can be committed without a sco id; the offline variant below
     * has the same shape and response type.
     */
    fun commitScoTracking(orgId: Long, scormId: Long, scoId: Long?, data: CommitScoTracking): Single<CommitScoTrackingResponse>

    fun commitOfflineScoTracking(orgId: Long, scormId: Long, scoId: Long?, data: CommitOfflineScoTracking): Single<CommitScoTrackingResponse>

    fun askCourseQuestion(courseId: Long, question: String): Single<*>

    fun answerCourseQuestion(courseId: Long, questionId: Long, answer: String): Single<*>

    fun enrollUser(userId: UserEnroll, itemId: Long, provider: String): Single<*>

    fun enrollUserWithProvider(userId: UserEnroll, itemId: Long, orgId: Long, provider: String): Single<*>

    fun getPageBySlug(slug: String): Single<Page>

    /**
     * phone and message can be omitted by callers, and in Kotlin an overriding implementation
     * inherits these defaults and cannot redeclare them.
     */
    fun notifyInterestForCourse(courseId: Long,
                                name: String,
                                lastName: String,
                                email: String,
                                phone: String = "",
                                message: String = ""): Single<*>

    fun getCourseBySlug(slug: String): Single<Course>

    fun getCourseContents(courseId: Long): Single<List<ContentDetail>>

    fun getContentFiles(contentId: Long): Single<List<Attachment>>

    /**
     * The user listing methods share the orgId, userId, page, sort, dir and search parameters but
     * return different response types.
     */
    fun getUserCertificates(orgId: Long, userId: Long, page: Int, sort: String, dir: String, search: String): Single<CertificatesResponse>

    fun getUserEnrolledCourses(orgId: Long, userId: Long, page: Int, sort: String, dir: String, search: String): Single<CoursesResponse>

    fun getUserCourses(orgId: Long, userId: Long, page: Int, sort: String, dir: String, search: String): Single<CoursesResponse>

    /**
     * orgId is an Int here while the other org methods take a Long, so callers holding a Long must
     * convert it.
     */
    fun getOrgScorm(orgId: Int, scormId: Long): Single<OrgCoursesResponse>

    fun getUserPurchases(orgId: Long, userId: Long, page: Int, sort: String, dir: String, search: String): Single<OrgEnrollmentsResponse>

    fun getOrgInstructors(orgId: Long, page: Int, sort: String, dir: String, search: String): Single<OrgInstructorsResponse>

    fun getOrgCatalog(orgId: Long, page: Int, sort: String, dir: String, search: String): Single<OrgCoursesResponse>

    fun getOrgFeaturedCourses(orgId: Long, page: Int, sort: String, dir: String, search: String): Single<OrgCoursesResponse>

    /**
     * Unlike the other org listings, this returns Single<*>, so the response must be cast before
     * it can be read.
     */
    fun getOrgCourses(orgId: Long, page: Int, sort: String, dir: String, search: String): Single<*>

    fun searchCourses(page: Int, sortDirection: String, search: String): Single<*>

}
