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

import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.AssessmentAnswer
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.CommitOfflineScoTracking
import ve.org.sim.teachlrapp.model.entities.CommitScoTracking
import ve.org.sim.teachlrapp.model.entities.PollRespond
import ve.org.sim.teachlrapp.model.entities.UserEnroll
import ve.org.sim.teachlrapp.model.remote.CourseService

class CourseRemoteDataSourceImpl(private val service: CourseService) : CourseRemoteDataSource {

    override fun getOrgScormData(orgId: Int, scormId: Long): Single<*> = service.getOrgScormData(orgId, scormId).subscribeOn(Schedulers.e())

    override fun getCourseDetail(courseId: Long): Single<*> = service.getCourseDetail(courseId).subscribeOn(Schedulers.e())
    override fun submitQuestionAnswer(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        questionId: Long,
        answer: String
    ): Single<*> = service.submitQuestionAnswer(courseId, chapterId, lessonId, questionId, answer).subscribeOn(Schedulers.e())

    override fun deleteNote(
        noteId: Long,
        courseId: Long,
        chapterId: Long,
        contentId: Long
    ): Completable = service.deleteNote(noteId, courseId, chapterId, contentId).subscribeOn(Schedulers.e())

    override fun getAssessment(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentId: Long
    ): Single<*> = service.getAssessment(courseId, chapterId, contentId, assessmentId).subscribeOn(Schedulers.e())

    override fun getCourseChapters(courseId: Long): Single<*> = service.getCourseChapters(courseId).subscribeOn(Schedulers.e())

    override fun submitPollAnswers(
        courseId: Long,
        detailId: Long,
        answers: PollRespond
    ): Completable = service.submitPollAnswers(courseId, detailId, answers).subscribeOn(Schedulers.e())

    override fun getPoll(courseId: Long, detailId: Long): Single<*> = service.getPoll(courseId, detailId).subscribeOn(Schedulers.e())

    override fun createNote(
        note: String,
        courseId: Long,
        chapterId: Long,
        contentId: Long
    ): Single<*> = service.createNote(note, courseId, chapterId, contentId).subscribeOn(Schedulers.e())

    override fun updateNote(
        newAnnotation: String,
        noteId: Long,
        courseId: Long,
        chapterId: Long,
        contentId: Long
    ): Single<*> = service.updateNote(newAnnotation, noteId, courseId, chapterId, contentId).subscribeOn(Schedulers.e())

    override fun getCourseList(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ): Single<*> = service.getCourseList(orgId, page, sort, dir, search).subscribeOn(Schedulers.c())

    override fun getAssessmentQuestion(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long,
        questionNumberToRetrieve: Int
    ): Single<*> = service.getAssessmentQuestion(courseId, chapterId, contentId, assessmentInstanceId, questionNumberToRetrieve).subscribeOn(
        Schedulers.c()
    )

    override fun enrollUser(
        userId: Long,
        isPurchased: Boolean,
        sendEmail: Boolean,
        myself: Boolean,
        action: String,
        courseId: Long
    ): Single<*> =
        service.enrollUser(userId, isPurchased, sendEmail, myself, action, courseId).subscribeOn(Schedulers.e())

    override fun uploadOfflineScoTracking(
        orgId: Long,
        scormId: Long,
        scoId: Long?,
        data: CommitOfflineScoTracking
    ): Single<*> {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("track", data.toTrackString())
        builder.addFormDataPart("last_track_at", "2025-07-22 00:00:00")
        builder.addFormDataPart("created_at", "2025-07-22 00:00:00")
        val requestBody = builder.build()

        return service.uploadOfflineScoTracking(orgId, scormId, scoId, requestBody.b()).subscribeOn(Schedulers.e())
    }

    override fun getCourseDirectory(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ): Single<*> = service.getCourseDirectory(orgId, page, sort, dir, search).subscribeOn(Schedulers.c())

    override fun getEnrolledCourses(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ): Single<*> = service.getEnrolledCourses(orgId, userId, page, sort, dir, search).subscribeOn(Schedulers.c())

    override fun updateLessonCompletion(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        completation: Int
    ): Single<*> = service.updateLessonCompletion(
        courseId = courseId,
        chapterId = chapterId,
        lessonId = lessonId,
        completation = completation
    ).subscribeOn(Schedulers.e())

    override fun getCourseSummaries(
        category: Category,
        page: Int,
        sortedBy: Sorter,
        searchString: String?,
        dord: String
    ): Single<*> =
        category.toFilterPair().let { (itemType, itemId) ->

            service.getCourseSummaries(
                page = page,
                itemId = itemId,
                itemType = itemType,
                ord = sortedBy.orderKey(),
                search = searchString,
                dord = dord
            )
                .subscribeOn(Schedulers.e())
        }

    override fun getOrgCourseSummaries(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ) : Single<*> = service.getOrgCourseSummaries(orgId, page, sort, dir, search).subscribeOn(Schedulers.c())

    override fun uploadScoTracking(
        orgId: Long,
        scormId: Long,
        scoId: Long?,
        data: CommitScoTracking
    ): Single<*> {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("track", data.toTrackString())
        val requestBody = builder.build()

        return service.uploadScoTracking(orgId, scormId, scoId, requestBody.b()).subscribeOn(Schedulers.e())
    }

    override fun markLessonCompleted(
        courseId: Long,
        lessonId: Long,
        completation: Int
    ): Single<*> = service.markLessonCompleted(courseId, lessonId, completation).subscribeOn(Schedulers.e())

    override fun getPurchasedCourses(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ): Single<*> = service.getPurchasedCourses(orgId, userId, page, sort, dir, search).subscribeOn(Schedulers.c())

    override fun getPublicCourses(
        orgId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ): Single<*> = service.getPublicCourses(orgId, page, sort, dir, search).subscribeOn(Schedulers.c())

    override fun getUserCourseProgress(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ): Single<*> = service.getUserCourseProgress(orgId, userId, page, sort, dir, search).subscribeOn(Schedulers.c())

    override fun getUserFavorites(
        orgId: Long,
        userId: Long,
        page: Int,
        sort: String,
        dir: String,
        search: String?,
    ): Single<*> = service.getUserFavorites(orgId, userId, page, sort, dir, search).subscribeOn(Schedulers.c())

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
            val base64Contents = "data:$mimeType;base64,".plus(
                FileInputStream(attachment.first).use { input ->
                    ByteArrayOutputStream().use { output ->
                        Base64OutputStream(output, Base64.DEFAULT).use { base ->
                            input.copyTo(base)
                        }
                        output.toString()
                    }
                }
            )

            builder.addFormDataPart("resources[0]", base64Contents)
            builder.addFormDataPart("filenames[0]", attachment.first.name)
        }

        val requestBody = builder.build()
        return service.uploadDeliveryAttachment(
            courseId,
            detailId,
            requestBody.b()
        ).subscribeOn(Schedulers.e())
    }

    override fun sendContactRequest(
        courseId: Long,
        name: String,
        lastName: String,
        email: String,
        phone: String,
        message: String
    ): Single<*> =
        service.sendContactRequest(courseId, name, lastName, email, phone, message).subscribeOn(Schedulers.e())

    override fun fetchCourseCatalog(
        page: Int,
        sort: String,
        sortDirection: String,
        filter: String,
        search: String?
    ): Single<*> =
        service.fetchCourseCatalog(page, sort, sortDirection, filter, search).subscribeOn(Schedulers.c()).retry(3)

    override fun fetchCourseOffers(
        page: Int,
        sort: String,
        sortDirection: String,
        filter: String,
        search: String?
    ): Single<*> =
        service.fetchCourseOffers(page, sort, sortDirection, filter, search).subscribeOn(Schedulers.c()).retry(3)

    override fun getScormProgress(orgId: Long, scormId: Long): Single<*> = service.getScormProgress(orgId, scormId).subscribeOn(Schedulers.e())

    override fun submitPollAnswer(
        courseId: Long,
        detailId: Long,
        questionId: Long,
        answer: String
    ): Single<*> = service.submitPollAnswer(courseId, detailId, questionId, answer).subscribeOn(Schedulers.e())

    override fun purchaseCourseWithProvider(
        userId: UserEnroll,
        itemId: Long,
        orgId: Long,
        provider: String
    ): Single<*> =
        service.purchaseCourseWithProvider(userId, itemId, orgId, provider).subscribeOn(Schedulers.e())

    override fun requestCourseEnrollment(
        userId: UserEnroll,
        itemId: Long,
        provider: String
    ): Single<*> = service.requestCourseEnrollment(userId, itemId, provider).subscribeOn(Schedulers.e())

    override fun getCourseTopics(courseId: Long): Single<*> =
        service.getCourseTopics(courseId).onErrorReturnItem(emptyList()).subscribeOn(Schedulers.e())

    override fun getCourseDetailItem(courseId: Long, detailId: Long): Single<*> =
        service.getCourseDetailItem(courseId, detailId).subscribeOn(Schedulers.c())

    override fun submitQuestionFeedback(
        courseId: Long,
        questionId: Long,
        answer: String
    ): Single<*> =
        service.submitQuestionFeedback(courseId, questionId, answer).subscribeOn(Schedulers.e())

    override fun searchCourses(page: Int, sortDirection: String, search: String?): Single<*> =
        service.searchCourses(page, sortDirection, search).subscribeOn(Schedulers.c()).retry(3)

    override fun getCourseStatus(courseId: Long): Single<*> =
        service.getCourseStatus(courseId).subscribeOn(Schedulers.c())

    override fun getFilteredCourses(page: Int, filter: String?) =
        service.getFilteredCourses(page, filter).subscribeOn(Schedulers.c()).retry(3)

    override fun getCategories(): Single<*> =
        service.getCategories().subscribeOn(Schedulers.e())

    override fun getCourseOutline(courseId: Long): Single<*> =
        service.getCourseOutline(courseId).subscribeOn(Schedulers.e())

    override fun askLessonQuestion(
        courseId: Long,
        chapterId: Long,
        lessonId: Long,
        question: String
    ): Single<*> =
        service.askLessonQuestion(courseId, chapterId, lessonId, question).subscribeOn(Schedulers.e())

    override fun getCourseBySlug(slug: String): Single<*> =
        service.getCourseBySlug(slug).subscribeOn(Schedulers.e())

    override fun getAssessmentResult(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long
    ): Single<*> =
        service.getAssessmentResult(courseId, chapterId, contentId, assessmentInstanceId)
            .subscribeOn(Schedulers.e())

    override fun startAssessment(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentId: Long
    ): Single<*> =
        service.startAssessment(courseId, chapterId, contentId, assessmentId)
            .subscribeOn(Schedulers.e())

    override fun askCourseQuestion(
        courseId: Long,
        question: String,
    ): Single<*> =
        service.askCourseQuestion(courseId, question)
            .subscribeOn(Schedulers.e())

    override fun getContentDetail(contentId: Long): Single<*> =
        service.getContentDetail(contentId)
            .subscribeOn(Schedulers.e())


    override fun getCourseDetailComments(courseId: Long, detailId: Long): Single<*> =
        service.getCourseDetailComments(courseId, detailId)
            .subscribeOn(Schedulers.e())

    override fun askDetailQuestion(
        courseId: Long,
        detailId: Long,
        question: String
    ): Single<*> =
        service.askDetailQuestion(courseId, detailId,question)
            .subscribeOn(Schedulers.e())

    override fun getContentResources(contentId: Long): Single<*> =
        service.getContentResources(contentId)
            .subscribeOn(Schedulers.e())

    override fun getLessonBySlug(slug: String): Single<*> =
        service.getLessonBySlug(slug)
            .subscribeOn(Schedulers.e())

    override fun submitAssessmentAnswer(
        courseId: Long,
        chapterId: Long,
        contentId: Long,
        assessmentInstanceId: Long,
        questionNumberToRetrieve: Int,
        answer: AssessmentAnswer
    ): Single<*> = service.submitAssessmentAnswer(courseId, chapterId, contentId, assessmentInstanceId, questionNumberToRetrieve, answer)
        .subscribeOn(Schedulers.e())
}
