/*
 * Declares the remote course operations: listing and searching catalogs, reading course, content
 * and SCORM data, tracking progress, and posting notes, questions, polls, assessments and
 * enrollments. Each call returns either an RxJava Single, which emits one result or an error, or a
 * Completable, which only signals completion or failure. Implementations decide the threading, and
 * callers compose the results by subscribing. Several groups of methods are keyed by the same ids,
 * so a caller carries courseId, chapterId and content or detail ids across consecutive calls.
 */
package ve.org.sim.teachlrapp.model.repository.course

import com.google.gson.JsonArray
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.*
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.remote.PaginatedResult
import java.io.File

interface CourseRemoteDataSource {

    fun getOrgScormData(orgId: Int, scormId: Long): Single<List<String>>

    fun getCourseDetail(courseId: Long): Single<DataResponse<List<Attachment>>>

    fun submitQuestionAnswer(courseId: Long, chapterId: Long, lessonId: Long, questionId: Long, answer: String): Single<DataResponse<Answer>>

    /**
     * The note is identified by noteId together with its course, chapter and content ids, and
     * success carries no data.
     */
    fun deleteNote(noteId: Long, courseId: Long, chapterId: Long, contentId: Long): Completable

    fun getAssessment(courseId: Long, chapterId: Long, contentId: Long, assessmentId: Long): Single<DataResponse<Assessment>>

    fun getCourseChapters(courseId: Long): Single<List<Note>>

    fun submitPollAnswers(courseId: Long, detailId: Long, answers: PollRespond): Completable

    fun getPoll(courseId: Long, detailId: Long): Single<Poll>

    fun createNote(note: String, courseId: Long, chapterId: Long, contentId: Long): Single<DataResponse<Note>>

    fun updateNote(newAnnotation: String, noteId: Long, courseId: Long, chapterId: Long, contentId: Long): Single<DataResponse<Note>>

    fun getCourseList(orgId: Long, page: Int, sort: String, dir: String, search: String?): Single<UdemyCatalog>

    /**
     * The assessment calls are keyed by the same ids, and questionNumberToRetrieve picks the
     * question fetched from that instance.
     */
    fun getAssessmentQuestion(courseId: Long, chapterId: Long, contentId: Long, assessmentInstanceId: Long, questionNumberToRetrieve: Int): Single<DataResponse<AssessmentQuestion>>

    fun enrollUser(userId: Long, isPurchased: Boolean, sendEmail: Boolean, myself: Boolean, action: String, courseId: Long): Single<Any>

    /**
     * scoId is nullable, so tracking can be committed without a sco id; the online variant has the
     * same shape and response type.
     */
    fun uploadOfflineScoTracking(orgId: Long, scormId: Long, scoId: Long?, data: CommitOfflineScoTracking): Single<Response<TrackingSco>>

    fun getCourseDirectory(orgId: Long, page: Int, sort: String, dir: String, search: String?): Single<CourseraCatalog>

    fun getEnrolledCourses(orgId: Long, userId: Long, page: Int, sort: String, dir: String, search: String?): Single<UdemyProgressData>

    fun updateLessonCompletion(courseId: Long, chapterId: Long, lessonId: Long, completation: Int): Single<Any>

    /**
     * This takes a Category object and a Sorter instead of plain strings, while dord is passed
     * through as given.
     */
    fun getCourseSummaries(category: Category, page: Int, sortedBy: Sorter, searchString: String?, dord: String): Single<PaginatedResult<Course>>

    fun getOrgCourseSummaries(orgId: Long, page: Int, sort: String, dir: String, search: String?): Single<UbitsCatalog>

    fun uploadScoTracking(orgId: Long, scormId: Long, scoId: Long?, data: CommitScoTracking): Single<Response<TrackingSco>>

    fun markLessonCompleted(courseId: Long, lessonId: Long, completation: Int): Single<Any>

    fun getPurchasedCourses(orgId: Long, userId: Long, page: Int, sort: String, dir: String, search: String?): Single<CourseraProgressData>

    fun getPublicCourses(orgId: Long, page: Int, sort: String, dir: String, search: String?): Single<GetAbstractCatalog>

    fun getUserCourseProgress(orgId: Long, userId: Long, page: Int, sort: String, dir: String, search: String?): Single<UbitsProgressData>

    fun getUserFavorites(orgId: Long, userId: Long, page: Int, sort: String, dir: String, search: String?): Single<GetAbstractProgressData>

    /**
     * The attachment is a Pair of the File and its mime type, and the Completable only reports
     * whether the call finished.
     */
    fun uploadDeliveryAttachment(courseId: Long, detailId: Long, description: String, userId: Long, attachment: Pair<File, String?>?): Completable

    fun sendContactRequest(courseId: Long, name: String, lastName: String, email: String, phone: String, message: String): Single<Any>

    fun fetchCourseCatalog(page: Int, sort: String, sortDirection: String, filter: String, search: String?): Single<PaginatedResult<Course>>

    fun fetchCourseOffers(page: Int, sort: String, sortDirection: String, filter: String, search: String?): Single<PaginatedResult<Course>>

    fun getScormProgress(orgId: Long, scormId: Long): Single<List<TrackingSco>>

    fun submitPollAnswer(courseId: Long, detailId: Long, questionId: Long, answer: String): Single<DataResponse<Answer>>

    fun purchaseCourseWithProvider(userId: UserEnroll, itemId: Long, orgId: Long, provider: String): Single<Response<EnrollmentResponse>>

    fun requestCourseEnrollment(userId: UserEnroll, itemId: Long, provider: String): Single<Response<Boolean>>

    fun getCourseTopics(courseId: Long): Single<List<Notice>>

    fun getCourseDetailItem(courseId: Long, detailId: Long): Single<Assignment>

    fun submitQuestionFeedback(courseId: Long, questionId: Long, answer: String): Single<DataResponse<Answer>>

    fun searchCourses(page: Int, sortDirection: String, search: String?): Single<PaginatedResult<Course>>

    fun getCourseStatus(courseId: Long): Single<DataResponse<List<Question>>>

    fun getFilteredCourses(page: Int, filter: String?): Single<PaginatedResult<VideoConference>>

    fun getCategories(): Single<Boolean>

    fun getCourseOutline(slug: String): Single<DataResponse<Course>>

    fun askLessonQuestion(courseId: Long, chapterId: Long, lessonId: Long, question: String): Single<DataResponse<Question>>

    fun getCourseBySlug(slug: String): Single<DataResponse<Course>>

    fun getAssessmentResult(courseId: Long, chapterId: Long, contentId: Long, assessmentInstanceId: Long): Single<DataResponse<AssessmentUser>>

    fun startAssessment(courseId: Long, chapterId: Long, contentId: Long, assessmentId: Long): Single<DataResponse<AssessmentInstance>>

    fun askCourseQuestion(courseId: Long, question: String): Single<DataResponse<Question>>

    fun getContentDetail(contentId: Long): Single<JsonArray>

    fun getCourseDetailComments(courseId: Long, detailId: Long): Single<Lesson>

    fun askDetailQuestion(courseId: Long, detailId: Long, question: String): Single<DataResponse<Question>>

    fun getContentResources(contentId: Long): Single<JsonArray>

    fun submitAssessmentAnswer(courseId: Long, chapterId: Long, contentId: Long, assessmentInstanceId: Long, questionNumberToRetrieve: Int, answer: AssessmentAnswer): Single<DataResponse<Boolean>>

    fun getProfileNotices(): Single<List<Notice>>
}
