/*
 * Adapts the CourseService network calls to the CourseRemoteDataSource contract. Each method hands
 * back the service's Rx stream with its subscription moved onto the IO scheduler, so the caller's
 * thread does not block while the request runs. Most methods pass their arguments straight
 * through. The two SCORM tracking uploads and the delivery upload first build multipart form
 * bodies from entity data or a local file. The stream types come from the service, and only the
 * service reference is held, so calls can be made in any order.
 */
package ve.org.sim.teachlrapp.model.repository.course

import android.util.Base64
import android.util.Base64OutputStream

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

import okhttp3.MultipartBody
import retrofit2.Response

import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.AssessmentAnswer
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.CommitOfflineScoTracking
import ve.org.sim.teachlrapp.model.entities.CommitScoTracking
import ve.org.sim.teachlrapp.model.entities.PollRespond
import ve.org.sim.teachlrapp.model.entities.TrackingSco
import ve.org.sim.teachlrapp.model.entities.UserEnroll
import ve.org.sim.teachlrapp.model.remote.CourseService

/**
 * Keeps no cache or per-call state, so every method call starts a fresh request through the
 * injected service when its stream is subscribed.
 */
class CourseRemoteDataSourceImpl(private val service: CourseService) : CourseRemoteDataSource {

    /**
     * subscribeOn only chooses where the request is started, so callers still pick their own
     * observation thread.
     */
    override fun getOrgScormData(orgId: Int, scormId: Long) = service.getScormFiles(orgId, scormId).subscribeOn(Schedulers.io())

    override fun getCourseDetail(courseId: Long) = service.getCourseAttachments(courseId).subscribeOn(Schedulers.io())
    /**
     * The four ids are forwarded in the same order, with the answer text last, to the service's
     * chapter-answer call.
     */
    override fun submitQuestionAnswer(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        questionId: Long,
        answer: String
    ) = service.postChapterAnswer(courseId, chapterId, lessonId, questionId, answer).subscribeOn(Schedulers.io())

    /**
     * Typed as Completable, so subscribers learn only of success or error and receive no body.
     */
    override fun deleteNote(
        noteId: Long,
        courseId: Long,
        chapterId: Long,
        contentId: Long
    ): Completable = service.deleteNote(noteId, courseId, chapterId, contentId).subscribeOn(Schedulers.io())

    override fun getAssessment(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentId: Long
    ) = service.getAssessment(courseId, chapterId, contentId, assessmentId).subscribeOn(Schedulers.io())

    override fun getCourseChapters(courseId: Long) = service.getNotes(courseId).subscribeOn(Schedulers.io())

    override fun submitPollAnswers(
        courseId: Long,
        detailId: Long,
        answers: PollRespond
    ): Completable = service.respondToPoll(courseId, detailId, answers).subscribeOn(Schedulers.io())

    override fun getPoll(courseId: Long, detailId: Long) = service.getPoll(courseId, detailId).subscribeOn(Schedulers.io())

    override fun createNote(
        note: String,
        courseId: Long,
        chapterId: Long,
        contentId: Long
    ) = service.addNote(note, courseId, chapterId, contentId).subscribeOn(Schedulers.io())

    override fun updateNote(
        newAnnotation: String,
        noteId: Long,
        courseId: Long,
        chapterId: Long,
        contentId: Long
    ) = service.updateNote(newAnnotation, noteId, courseId, chapterId, contentId).subscribeOn(Schedulers.io())

    /**
     * The page, sort, direction and nullable search are forwarded unchanged to getUdemyCatalog.
     */
    override fun getCourseList(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ) = service.getUdemyCatalog(orgId, page, sort, dir, search).subscribeOn(Schedulers.io())

    override fun getAssessmentQuestion(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long,
        questionNumberToRetrieve: Int
    ) = service.getReassessmentQuestion(courseId, chapterId, contentId, assessmentInstanceId, questionNumberToRetrieve).subscribeOn(
        Schedulers.io()
    )

    override fun enrollUser(
        userId: Long,
        isPurchased: Boolean,
        sendEmail: Boolean,
        myself: Boolean,
        action: String,
        courseId: Long
    ) =
        service.enrollUser(userId, isPurchased, sendEmail, myself, action, courseId).subscribeOn(Schedulers.io())

    /**
     * Sends three form fields. The track string comes from the data, sessionTimeMax goes out as
     * last_track_at and sessionTime as created_at.
     */
    override fun uploadOfflineScoTracking(
        orgId: Long,
        scormId: Long,
        scoId: Long?,
        data: CommitOfflineScoTracking
    ): Single<Response<TrackingSco>> {
        // FORM type makes the parts multipart/form-data. The parts are added before build()
        // because OkHttp's build() throws on a body with no parts.
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("track", data.toTrackString())
        builder.addFormDataPart("last_track_at", data.sessionTimeMax)
        builder.addFormDataPart("created_at", data.sessionTime)
        val requestBody = builder.build()

        // Only the parts list of the built body reaches the service. The nullable scoId is passed
        // through unchanged.
        return service.commitScormSync(orgId, scormId, scoId, requestBody.parts).subscribeOn(Schedulers.io())
    }

    override fun getCourseDirectory(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ) = service.getCourseraCatalog(orgId, page, sort, dir, search).subscribeOn(Schedulers.io())

    override fun getEnrolledCourses(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ) = service.getUdemyProgress(orgId, userId, page, sort, dir, search).subscribeOn(Schedulers.io())

    override fun updateLessonCompletion(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        completation: Int
    ) = service.markLessonViewed(
        courseId = courseId,
        chapterId = chapterId,
        lessonId = lessonId,
        completation = completation
    ).subscribeOn(Schedulers.io())

    /**
     * The category's queryParams() is destructured in order: its first value goes out as the
     * category parameter and its second as the subcategory. The Sorter contributes only its
     * sortKey.
     */
    override fun getCourseSummaries(
        category: Category,
        page: Int,
        sortedBy: Sorter,
        searchString: String?,
        dord: String
    ) =
        category.queryParams().let { (itemType, itemId) ->

            service.getPublicCourses(
                page = page,
                subcategory = itemId,
                category = itemType,
                sort = sortedBy.sortKey,
                searchString = searchString,
                dord = dord
            )
                .subscribeOn(Schedulers.io())
        }

    override fun getOrgCourseSummaries(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ) = service.getUbitsCatalog(orgId, page, sort, dir, search).subscribeOn(Schedulers.io())

    /**
     * Unlike the offline upload, this sends only the track part, with no session timestamps.
     */
    override fun uploadScoTracking(
        orgId: Long,
        scormId: Long,
        scoId: Long?,
        data: CommitScoTracking
    ): Single<Response<TrackingSco>> {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("track", data.toTrackString())
        val requestBody = builder.build()

        // Uses commitScorm rather than the commitScormSync call used by the offline variant.
        return service.commitScorm(orgId, scormId, scoId, requestBody.parts).subscribeOn(Schedulers.io())
    }

    override fun markLessonCompleted(
        courseId: Long,
        lessonId: Long,
        completation: Int
    ) = service.markContentViewed(courseId, lessonId, completation).subscribeOn(Schedulers.io())

    override fun getPurchasedCourses(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ) = service.getCourseraProgress(orgId, userId, page, sort, dir, search).subscribeOn(Schedulers.io())

    override fun getPublicCourses(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ) = service.getAbstractCatalog(orgId, page, sort, dir, search).subscribeOn(Schedulers.io())

    override fun getUserCourseProgress(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ) = service.getUbitsProgress(orgId, userId, page, sort, dir, search).subscribeOn(Schedulers.io())

    override fun getUserFavorites(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ) = service.getAbstractProgress(orgId, userId, page, sort, dir, search).subscribeOn(Schedulers.io())

    /**
     * The type, description and user_id parts are always sent. The file parts are added only when
     * attachment is non-null, so a null attachment submits text fields alone.
     */
    override fun uploadDeliveryAttachment(
        courseId: Long,
        detailId: Long,
        description: String,
        userId: Long,
        attachment: Pair<File, String?>?
    ): Completable {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)

        builder.addFormDataPart("type", "delivery")
        builder.addFormDataPart("description", description)
        builder.addFormDataPart("user_id", userId.toString())

        attachment?.let { attachment ->
            // The file is sent inline as a base64 data URI
            val mimeType = attachment.second ?: "*/*"
            // The whole file is read and encoded in memory, so the request string grows to about
            // four thirds of the file size. With the DEFAULT flag, Android's encoder also inserts
            // line breaks into the encoded text.
            val base64Contents = "data:$mimeType;base64,".plus(
                FileInputStream(attachment.first).use { input ->
                    ByteArrayOutputStream().use { output ->
                        Base64OutputStream(output, Base64.DEFAULT).use { base ->
                            input.copyTo(base)
                        }
                        // Read only after the inner use block has closed the Base64 stream,
                        // because closing flushes the last partial group and its padding. Reading
                        // earlier would drop the tail of the encoding.
                        output.toString()
                    }
                }
            )

            // The resource and its name share index 0, which pairs the encoded content with the
            // file's bare name (File.name, with no directory).
            builder.addFormDataPart("resources[0]", base64Contents)
            builder.addFormDataPart("filenames[0]", attachment.first.name)
        }

        val requestBody = builder.build()
        // Only the parts are passed on, and the result is a Completable, so a successful reply
        // carries no body.
        return service.submitAssignmentReply(
            courseId,
            detailId,
            requestBody.parts
        ).subscribeOn(Schedulers.io())
    }

    override fun sendContactRequest(
        courseId: Long,
        name: String,
        lastName: String,
        email: String,
        phone: String,
        message: String
    ) =
        service.subscribeCourse(courseId, name, lastName, email, phone, message).subscribeOn(Schedulers.io())

    /**
     * retry(3) resubscribes up to three more times after an error, so one failing call makes at
     * most four requests before the error reaches the subscriber. Each retry starts again on the
     * IO scheduler.
     */
    override fun fetchCourseCatalog(
        page: Int,
        sort: String,
        sortDirection: String,
        filter: String,
        search: String?
    ) =
        service.getLearningCourses(page, sort, sortDirection, filter, search).subscribeOn(Schedulers.io()).retry(3)

    /**
     * Same up-to-four-attempt retry as the catalog fetch, aimed at getTeachingCourses.
     */
    override fun fetchCourseOffers(
        page: Int,
        sort: String,
        sortDirection: String,
        filter: String,
        search: String?
    ) =
        service.getTeachingCourses(page, sort, sortDirection, filter, search).subscribeOn(Schedulers.io()).retry(3)

    override fun getScormProgress(orgId: Long, scormId: Long) = service.getScormTracking(orgId, scormId).subscribeOn(Schedulers.io())

    /**
     * Delegates to postForumAnswer with the detail and question ids.
     */
    override fun submitPollAnswer(
        courseId: Long,
        detailId: Long,
        questionId: Long,
        answer: String
    ) = service.postForumAnswer(courseId, detailId, questionId, answer).subscribeOn(Schedulers.io())

    /**
     * The UserEnroll value is passed as the first argument alongside the item, organization and
     * provider name.
     */
    override fun purchaseCourseWithProvider(
        userId: UserEnroll,
        itemId: Long,
        orgId: Long,
        provider: String
    ) =
        service.enrollInProvider(userId, itemId, orgId, provider).subscribeOn(Schedulers.io())

    override fun requestCourseEnrollment(
        userId: UserEnroll,
        itemId: Long,
        provider: String
    ) = service.requestEnrollment(userId, itemId, provider).subscribeOn(Schedulers.io())

    /**
     * onErrorReturnItem turns any failure, network or parsing, into an empty list. Subscribers
     * therefore cannot tell a failed request from a course with no topics.
     */
    override fun getCourseTopics(courseId: Long) =
        service.getNotices(courseId).onErrorReturnItem(emptyList()).subscribeOn(Schedulers.io())

    override fun getCourseDetailItem(courseId: Long, detailId: Long) =
        service.getAssignment(courseId, detailId).subscribeOn(Schedulers.io())

    override fun submitQuestionFeedback(
        courseId: Long,
        questionId: Long,
        answer: String
    ) =
        service.postQuestionAnswer(courseId, questionId, answer).subscribeOn(Schedulers.io())

    /**
     * Delegates to getCompletedCourses with the same up-to-four-attempt retry.
     */
    override fun searchCourses(page: Int, sortDirection: String, search: String?) =
        service.getCompletedCourses(page, sortDirection, search).subscribeOn(Schedulers.io()).retry(3)

    override fun getCourseStatus(courseId: Long) =
        service.getCourseQuestions(courseId).subscribeOn(Schedulers.io())

    /**
     * The nullable filter is forwarded as is, and failures retry up to three times.
     */
    override fun getFilteredCourses(page: Int, filter: String?) =
        service.getVideoConferences(page, filter).subscribeOn(Schedulers.io()).retry(3)

    override fun getCategories() =
        service.requestCourse().subscribeOn(Schedulers.io())

    override fun getCourseOutline(slug: String) =
        service.getCourseDetails(slug).subscribeOn(Schedulers.io())

    override fun askLessonQuestion(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        question: String
    ) =
        service.postContentQuestion(courseId, chapterId, lessonId, question).subscribeOn(Schedulers.io())

    override fun getCourseBySlug(slug: String) =
        service.getCourseDashboard(slug).subscribeOn(Schedulers.io())

    /**
     * Delegates to finishReassessment for the given assessment instance.
     */
    override fun getAssessmentResult(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long
    ) =
        service.finishReassessment(courseId, chapterId, contentId, assessmentInstanceId)
            .subscribeOn(Schedulers.io())

    /**
     * Delegates to startReassessment with the assessment id. The later question, answer and result
     * calls take an assessmentInstanceId instead.
     */
    override fun startAssessment(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentId: Long
    ) =
        service.startReassessment(courseId, chapterId, contentId, assessmentId)
            .subscribeOn(Schedulers.io())

    override fun askCourseQuestion(
        courseId: Long,
        question: String,
    ) =
        service.postCourseQuestion(courseId, question)
            .subscribeOn(Schedulers.io())

    /**
     * Delegates to getScormStatus by content id alone.
     */
    override fun getContentDetail(contentId: Long) =
        service.getScormStatus(contentId)
            .subscribeOn(Schedulers.io())


    override fun getCourseDetailComments(courseId: Long, detailId: Long) =
        service.getForumView(courseId, detailId)
            .subscribeOn(Schedulers.io())

    override fun askDetailQuestion(
        courseId: Long,
        detailId: Long,
        question: String
    ) =
        service.postForumQuestion(courseId, detailId,question)
            .subscribeOn(Schedulers.io())

    /**
     * Delegates to getScormNewStatus, which also takes only the content id.
     */
    override fun getContentResources(contentId: Long) =
        service.getScormNewStatus(contentId)
            .subscribeOn(Schedulers.io())

    /**
     * The question number and the AssessmentAnswer are both forwarded to
     * answerReassessmentQuestion.
     */
    override fun submitAssessmentAnswer(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long,
        questionNumberToRetrieve: Int,
        answer: AssessmentAnswer
    ) = service.answerReassessmentQuestion(courseId, chapterId, contentId, assessmentInstanceId, questionNumberToRetrieve, answer)
        .subscribeOn(Schedulers.io())

    /**
     * Takes no arguments and forwards straight to the service's profile notices call.
     */
    override fun getProfileNotices() = service.getProfileNotices().subscribeOn(Schedulers.io())
}
