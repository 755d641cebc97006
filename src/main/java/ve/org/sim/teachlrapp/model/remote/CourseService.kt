/*
 * Declares the Retrofit endpoints for course work, each returning an RxJava Single or Completable
 * that runs its HTTP request only when subscribed. Paths without a scheme resolve against the
 * Retrofit base URL, while the SCORM, external catalog and provider enrollment calls use absolute
 * URLs that ignore it. Ids and slugs returned by list and detail calls are fed back as path values
 * to later answer, note, poll and commit calls. Calls returning Response<T> hand back non-2xx
 * replies as values, whereas plain Single and Completable calls report them as errors.
 */
package ve.org.sim.teachlrapp.model.remote

import com.google.gson.JsonArray

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import ve.org.sim.teachlrapp.model.entities.Answer
import ve.org.sim.teachlrapp.model.entities.Assessment
import ve.org.sim.teachlrapp.model.entities.AssessmentAnswer
import ve.org.sim.teachlrapp.model.entities.AssessmentInstance
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestion
import ve.org.sim.teachlrapp.model.entities.AssessmentUser
import ve.org.sim.teachlrapp.model.entities.Assignment
import ve.org.sim.teachlrapp.model.entities.Attachment
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.CourseraCatalog
import ve.org.sim.teachlrapp.model.entities.CourseraProgressData
import ve.org.sim.teachlrapp.model.entities.EnrollmentResponse
import ve.org.sim.teachlrapp.model.entities.GetAbstractCatalog
import ve.org.sim.teachlrapp.model.entities.GetAbstractProgressData
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.Notice
import ve.org.sim.teachlrapp.model.entities.Poll
import ve.org.sim.teachlrapp.model.entities.PollRespond
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.model.entities.TrackingSco
import ve.org.sim.teachlrapp.model.entities.UbitsCatalog
import ve.org.sim.teachlrapp.model.entities.UbitsProgressData
import ve.org.sim.teachlrapp.model.entities.UdemyCatalog
import ve.org.sim.teachlrapp.model.entities.UdemyProgressData
import ve.org.sim.teachlrapp.model.entities.UserEnroll
import ve.org.sim.teachlrapp.model.entities.VideoConference

interface CourseService {

    /* courses */

    @GET("[domain]/user/contents/{contentId}/scormStatus")
    fun getScormStatus(@Path("contentId") contentId: Long): Single<JsonArray>

    /**
     * Takes the same content id as getScormStatus and likewise leaves the reply as a raw
     * JsonArray, so callers read its elements themselves; only the final path segment differs.
     */
    @GET("[domain]/user/contents/{contentId}/scormNewStatus")
    fun getScormNewStatus(@Path("contentId") contentId: Long): Single<JsonArray>

    /**
     * The fixed limit of eight sets the page size, so each increment of page moves on by eight
     * courses; sort, filter and sortDirection are non-null and always sent, while a null search is
     * omitted.
     */
    @GET("[domain]/users/[userName]/courses/learning?ord=asc&limit=8")
    fun getLearningCourses(@Query("page") page: Int, @Query("sort") sort: String,
                           @Query("dord") sortDirection: String, @Query("filter") filter: String,
                           @Query("search") search: String?): Single<PaginatedResult<Course>>

    /**
     * Unlike the learning and teaching lists, no sort or filter is sent, only page, direction and
     * an optional search.
     */
    @GET("[domain]/users/[userName]/courses/completed?ord=asc&limit=8")
    fun getCompletedCourses(@Query("page") page: Int, @Query("dord") sortDirection: String,
                            @Query("search") search: String?): Single<PaginatedResult<Course>>

    /**
     * Has the same query shape as getLearningCourses and differs only in the path segment, so one
     * paging routine can drive either list.
     */
    @GET("[domain]/users/[userName]/courses/teaching?ord=asc&limit=8")
    fun getTeachingCourses(@Query("page") page: Int, @Query("sort") sort: String,
                           @Query("dord") sortDirection: String, @Query("filter") filter: String,
                           @Query("search") search: String?): Single<PaginatedResult<Course>>

    /**
     * Category, subcategory and search are each dropped from the query when null, so callers may
     * pass any combination of them.
     */
    @GET("[domain]/courses/public?dord=asc&limit=8")
    fun getPublicCourses(@Query("page") page: Int, @Query("sort") sort: String,
                         @Query("category") category: String?, @Query("subcategory") subcategory: String?,
                         @Query("search") searchString: String?,
                         @Query("dord") dord: String): Single<PaginatedResult<Course>>

    /**
     * Sends no body or parameters; the Boolean comes from deserializing the reply, and a non-2xx
     * reply errors the Single instead of yielding false.
     */
    @POST("[domain]/courses/request")
    fun requestCourse(): Single<Boolean>

    /**
     * course_id is the only value the caller supplies; every other filter is fixed in the
     * annotation.
     */
    @GET("[domain]/notices?limit=-1&visible=true&location=course&banner=true")
    fun getNotices(@Query("course_id") courseId: Long): Single<List<Notice>>

    /** The organization's banners for the profile screen. */
    @GET("[domain]/notices?limit=-1&visible=true&location=profile&banner=true")
    fun getProfileNotices(): Single<List<Notice>>

    /**
     * A null filter is omitted, and pages hold at most eight meetings because of the fixed limit.
     */
    @GET("[domain]/user/meetings?ord=asc&limit=8")
    fun getVideoConferences(@Query("page") page: Int, @Query("filter") filter: String?): Single<PaginatedResult<VideoConference>>

    /**
     * The list arrives inside DataResponse, whose data may be null, so callers must handle a
     * missing list as well as an empty one.
     */
    @GET("[domain]/courses/{courseId}/attachments")
    fun getCourseAttachments(@Path("courseId") courseId: Long): Single<DataResponse<List<Attachment>>>

    @PUT("[domain]/courses/{courseId}/content/{lessonId}/viewed")
    @FormUrlEncoded
    fun markContentViewed(@Path("courseId") courseId: Long, @Path("lessonId") lessonId: Long,
                          @Field("completation") completation: Int): Single<Any>

    /**
     * The valueless flags in the query string are sent exactly as written; the course is picked by
     * slug rather than numeric id.
     */
    @GET("[domain]/courses/{slug}/dashboard/student?details&content&instructors&user_info&questions&announcements&reviews&assignments&view")
    fun getCourseDashboard(@Path("slug") slug: String): Single<DataResponse<Course>>

    /**
     * Uses the same slug and DataResponse wrapper as getCourseDashboard but a plain details path
     * with no extra query flags.
     */
    @GET("[domain]/courses/{slug}/details")
    fun getCourseDetails(@Path("slug") slug: String): Single<DataResponse<Course>>

    /**
     * Longs and Booleans are sent in their toString form, e.g. users=42 and purchased=true; when
     * callers omit view, Kotlin fills in "description" before the call reaches the proxy.
     */
    @FormUrlEncoded
    @POST("[domain]/courses/users")
    fun enrollUser(@Field("users") userId: Long, @Field("purchased") isPurchased: Boolean,
                   @Field("send_email") sendEmail: Boolean, @Field("myself") myself: Boolean,
                   @Field("action") action: String, @Field("courses") courseId: Long,
                   @Field("view") view: String = "description"): Single<Any>

    /**
     * All five form fields are non-null, so each is always sent, even when a caller passes an
     * empty string.
     */
    @FormUrlEncoded
    @POST("[domain]/subscriptions/courses/{courseId}")
    fun subscribeCourse(@Path("courseId") courseId: Long, @Field("name") name: String,
                        @Field("last_name") lastName: String, @Field("email") email: String,
                        @Field("phone") phone: String, @Field("message") message: String): Single<Any>

    /**
     * The absolute URL bypasses the base URL; orgId and scormId fill the two path tokens.
     */
    @GET("https://api.learnhub.example/v1/{orgId}/lessons/scorm/{scormId}/tracking")
    fun getScormTracking(@Path("orgId") orgId: Long, @Path("scormId") scormId: Long): Single<List<TrackingSco>>

    /**
     * Returns the reply as a plain list of strings, with no wrapper object.
     */
    @GET("https://api.learnhub.example/v1/{orgId}/lessons/scorm/{scormId}/files")
    fun getScormFiles(@Path("orgId") orgId: Int, @Path("scormId") scormId: Long): Single<List<String>>

    @Multipart
    @POST("https://api.learnhub.example/v1/{orgId}/lessons/scorm/{scormId}/sco/{scoId}/commit")
    fun commitScorm(@Path("orgId") orgId: Long, @Path("scormId") scormId: Long,
                    @Path("scoId") scoId: Long?, @Part data: List<MultipartBody.Part>): Single<Response<TrackingSco>>

    /**
     * Same signature and multipart rules as commitScorm; only the final path segment differs, so
     * the caller picks the endpoint by choosing the method.
     */
    @Multipart
    @POST("https://api.learnhub.example/v1/{orgId}/lessons/scorm/{scormId}/sco/{scoId}/commitSync")
    fun commitScormSync(@Path("orgId") orgId: Long, @Path("scormId") scormId: Long,
                        @Path("scoId") scoId: Long?, @Part data: List<MultipartBody.Part>): Single<Response<TrackingSco>>

    /* chapters */

    @GET("[domain]/courses/{courseId}/assignments/{assignmentId}/true")
    fun getAssignment(@Path("courseId") courseId: Long,
                      @Path("assignmentId") assignmentId: Long): Single<Assignment>

    /**
     * Completes with no value on a 2xx reply and errors otherwise; the multipart parts are built
     * by the caller, as in commitScorm.
     */
    @Multipart
    @POST("[domain]/courses/{courseId}/assignments/{assignmentId}/reply")
    fun submitAssignmentReply(@Path("courseId") courseId: Long, @Path("assignmentId")
    assignmentId: Long, @Part body: List<MultipartBody.Part>): Completable

    /**
     * A GET on the same path that startReassessment POSTs to, returning the assessment wrapped in
     * DataResponse.
     */
    @GET("[domain]/courses/{courseId}/chapters/{chapterId}/content/{contentId}/assessments/{assessmentId}/reassessment")
    fun getAssessment(@Path("courseId") courseId: Long, @Path("chapterId") chapterId: Long,
                      @Path("contentId") contentId: Long, @Path("assessmentId") assessmentId: Long):
            Single<DataResponse<Assessment>>

    /**
     * The answer text travels as a form field, while the four ids only place it in the URL.
     */
    @FormUrlEncoded
    @POST("[domain]/courses/{courseId}/chapters/{chapterId}/content/{lessonId}/questions/{questionId}/answers")
    fun postChapterAnswer(@Path("courseId") courseId: Long, @Path("chapterId") chapterId: Long,
                          @Path("lessonId") lessonId: Long, @Path("questionId") questionId: Long,
                          @Field("answer") answer: String): Single<DataResponse<Answer>>

    /**
     * Posts at course level, unlike postContentQuestion, which also takes chapter and content ids.
     */
    @FormUrlEncoded
    @POST("[domain]/courses/{courseId}/questions")
    fun postCourseQuestion(@Path("courseId") courseId: Long, @Field("question") question: String):
            Single<DataResponse<Question>>

    /**
     * The question, answer and finish calls all need an assessmentInstanceId, and this is the call
     * that returns an AssessmentInstance, so it runs before them.
     */
    @POST("[domain]/courses/{courseId}/chapters/{chapterId}/content/{contentId}/assessments/{assessmentId}/reassessment")
    fun startReassessment(@Path("courseId") courseId: Long, @Path("chapterId") chapterId: Long,
                          @Path("contentId") contentId: Long, @Path("assessmentId") assessmentId: Long):
            Single<DataResponse<AssessmentInstance>>

    /**
     * questionNumber is inserted directly into the path, e.g. 3 produces /questions/3.
     */
    @GET("[domain]/courses/{courseId}/chapters/{chapterId}/content/{contentId}/reassessment/{assessmentInstanceId}/questions/{questionNumber}")
    fun getReassessmentQuestion(@Path("courseId") courseId: Long, @Path("chapterId") chapterId: Long,
                                @Path("contentId") contentId: Long,
                                @Path("assessmentInstanceId") assessmentInstanceId: Long,
                                @Path("questionNumber") questionNumber: Int):
            Single<DataResponse<AssessmentQuestion>>

    /**
     * The AssessmentAnswer is serialized as the JSON request body by the configured converter; the
     * reply's data is true once the answer is stored.
     */
    @PUT("[domain]/courses/{courseId}/chapters/{chapterId}/content/{contentId}/reassessment/{assessmentInstanceId}/questions/{questionNumber}")
    fun answerReassessmentQuestion(@Path("courseId") courseId: Long, @Path("chapterId") chapterId: Long,
                                   @Path("contentId") contentId: Long,
                                   @Path("assessmentInstanceId") assessmentInstanceId: Long,
                                   @Path("questionNumber") questionNumber: Int,
                                   @Body answer: AssessmentAnswer): Single<DataResponse<Boolean>>

    /**
     * Uses the same instance id as the question calls and yields the user's AssessmentUser record
     * once the attempt is closed.
     */
    @PUT("[domain]/courses/{courseId}/chapters/{chapterId}/content/{contentId}/reassessment/{assessmentInstanceId}/finish")
    fun finishReassessment(@Path("courseId") courseId: Long, @Path("chapterId") chapterId: Long,
                           @Path("contentId") contentId: Long,
                           @Path("assessmentInstanceId") assessmentInstanceId: Long):
            Single<DataResponse<AssessmentUser>>

    /**
     * Takes the same completation form field as markContentViewed but addresses the lesson through
     * its chapter.
     */
    @PUT("[domain]/courses/{courseId}/chapters/{chapterId}/content/{lessonId}/viewed")
    @FormUrlEncoded
    fun markLessonViewed(@Path("courseId") courseId: Long, @Path("chapterId") chapterId: Long,
                         @Path("lessonId") lessonId: Long, @Field("completation") completation: Int): Single<Any>

    /* notes */

    @GET("[domain]/courses/{courseId}/annotations")
    fun getNotes(@Path("courseId") courseId: Long): Single<List<Note>>

    /**
     * Path values are bound by name, so the parameter order here need not match the order of
     * tokens in the URL.
     */
    @DELETE("[domain]/courses/{courseId}/chapters/{chapterId}/content/{contentId}/annotations/{noteId}")
    fun deleteNote(@Path("noteId") noteId: Long, @Path("courseId") courseId: Long,
                   @Path("chapterId") chapterId: Long, @Path("contentId") contentId: Long):
            Completable

    /**
     * The note text goes in the annotation form field, and noteId selects which existing note the
     * PUT replaces.
     */
    @PUT("[domain]/courses/{courseId}/chapters/{chapterId}/content/{contentId}/annotations/{noteId}")
    @FormUrlEncoded
    fun updateNote(@Field("annotation") note: String, @Path("noteId") noteId: Long,
                   @Path("courseId") courseId: Long, @Path("chapterId") chapterId: Long,
                   @Path("contentId") contentId: Long): Single<DataResponse<Note>>

    /**
     * POSTs to the collection path without a noteId, so the new note comes back in the
     * DataResponse.
     */
    @POST("[domain]/courses/{courseId}/chapters/{chapterId}/content/{contentId}/annotations")
    @FormUrlEncoded
    fun addNote(@Field("annotation") note: String, @Path("courseId") courseId: Long,
                @Path("chapterId") chapterId: Long, @Path("contentId") contentId: Long):
            Single<DataResponse<Note>>

    /* forums */

    @GET("[domain]/courses/{courseId}/forums/{forumId}/view")
    fun getForumView(@Path("courseId") courseId: Long, @Path("forumId") forumId: Long):
            Single<Lesson>

    /**
     * Works like postCourseQuestion but is scoped to a forum inside the course.
     */
    @POST("[domain]/courses/{courseId}/forums/{forumId}/questions")
    @FormUrlEncoded
    fun postForumQuestion(@Path("courseId") courseId: Long, @Path("forumId") forumId: Long,
                          @Field("question") question: String): Single<DataResponse<Question>>

    /**
     * The parameter named question is sent as the answer form field.
     */
    @POST("[domain]/courses/{courseId}/forums/{forumId}/questions/{questionId}/answers")
    @FormUrlEncoded
    fun postForumAnswer(@Path("courseId") courseId: Long, @Path("forumId") forumId: Long,
                        @Path("questionId") questionId: Long, @Field("answer") question: String):
            Single<DataResponse<Answer>>

    /* questions and answers */

    @GET("[domain]/courses/{courseId}/questions")
    fun getCourseQuestions(@Path("courseId") courseId: Long): Single<DataResponse<List<Question>>>

    /**
     * Answers a course-level question with no chapter or content ids.
     */
    @POST("[domain]/courses/{courseId}/questions/{questionId}/answers")
    @FormUrlEncoded
    fun postQuestionAnswer(@Path("courseId") courseId: Long, @Path("questionId") questionId:
                           Long, @Field("answer") answer: String): Single<DataResponse<Answer>>

    /**
     * Scopes the question to one content item through the chapter and content path values.
     */
    @POST("[domain]/courses/{courseId}/chapters/{chapterId}/content/{contentId}/questions")
    @FormUrlEncoded
    fun postContentQuestion(@Path("courseId") courseId: Long, @Path("chapterId") chapterId:
                            Long, @Path("contentId") contentId: Long, @Field("question") question:
                            String): Single<DataResponse<Question>>

    /* polls */

    @GET("[domain]/courses/{courseId}/polls/{detailId}/view")
    fun getPoll(@Path("courseId") courseId: Long, @Path("detailId") detailId: Long): Single<Poll>

    /**
     * Uses the same detailId as getPoll but a dashboard path; the PollRespond body is serialized
     * as JSON and the Completable carries no reply.
     */
    @PUT("[domain]/courses/{courseId}/dashboard/student/polls/{detailId}")
    fun respondToPoll(@Path("courseId") courseId: Long, @Path("detailId") detailId: Long,
                      @Body answers: PollRespond): Completable


    /* Udemy */

    @GET("https://api.learnhub.example/v1/{orgId}/udemy/contents/public?limit=40")
    fun getUdemyCatalog(@Path("orgId") orgId: Long, @Query("page") page: Int,
                        @Query("sort") sort: String?, @Query("dir") dir: String,
                        @Query("search") search: String?): Single<UdemyCatalog>

    /**
     * Progress pages hold sixteen items filtered to incomplete ones; unlike the catalog call, sort
     * is non-null and therefore always sent.
     */
    @GET("https://api.learnhub.example/v1/{orgId}/udemy/users/{userId}/contents?&limit=16&filter=incomplete")
    fun getUdemyProgress(@Path("orgId") orgId: Long, @Path("userId") userId: Long,
                         @Query("page") page: Int, @Query("sort") sort: String,
                         @Query("dir") dir: String,
                         @Query("search") search: String?): Single<UdemyProgressData>

    /* Coursera */

    @GET("https://api.learnhub.example/v1/{orgId}/coursera/contents/public?limit=40")
    fun getCourseraCatalog(@Path("orgId") orgId: Long, @Query("page") page: Int,
                           @Query("sort") sort: String?, @Query("dir") dir: String,
                           @Query("search") search: String?): Single<CourseraCatalog>

    /**
     * Same paging, filter and parameter rules as the other progress calls; only the provider path
     * segment and result type differ.
     */
    @GET("https://api.learnhub.example/v1/{orgId}/coursera/users/{userId}/contents?limit=16&filter=incomplete")
    fun getCourseraProgress(@Path("orgId") orgId: Long, @Path("userId") userId: Long,
                            @Query("page") page: Int, @Query("sort") sort: String,
                            @Query("dir") dir: String,
                            @Query("search") search: String?): Single<CourseraProgressData>

    /* Ubits */

    @GET("https://api.learnhub.example/v1/{orgId}/catalogs/ubits/contents/public?limit=40")
    fun getUbitsCatalog(@Path("orgId") orgId: Long, @Query("page") page: Int,
                        @Query("sort") sort: String?, @Query("dir") dir: String,
                        @Query("search") search: String?): Single<UbitsCatalog>

    /**
     * Same pattern again, with the provider path nested under catalogs like the catalog call above
     * it.
     */
    @GET("https://api.learnhub.example/v1/{orgId}/catalogs/ubits/users/{userId}/contents?limit=16&filter=incomplete")
    fun getUbitsProgress(@Path("orgId") orgId: Long, @Path("userId") userId: Long,
                         @Query("page") page: Int, @Query("sort") sort: String,
                         @Query("dir") dir: String,
                         @Query("search") search: String?): Single<UbitsProgressData>

    /* GetAbstract */

    @GET("https://api.learnhub.example/v1/{orgId}/catalogs/getabstract/contents/public?limit=40")
    fun getAbstractCatalog(@Path("orgId") orgId: Long, @Query("page") page: Int,
                           @Query("sort") sort: String?, @Query("dir") dir: String,
                           @Query("search") search: String?): Single<GetAbstractCatalog>

    /**
     * Same progress pattern, with this provider's own result type.
     */
    @GET("https://api.learnhub.example/v1/{orgId}/catalogs/getabstract/users/{userId}/contents?limit=16&filter=incomplete")
    fun getAbstractProgress(@Path("orgId") orgId: Long, @Path("userId") userId: Long,
                            @Query("page") page: Int, @Query("sort") sort: String,
                            @Query("dir") dir: String,
                            @Query("search") search: String?): Single<GetAbstractProgressData>

    // Request enroll

    @POST("[domain]/{provider}/request/{itemId}")
    fun requestEnrollment(@Body userIds: UserEnroll, @Path("itemId") itemId: Long, @Path("provider") provider: String):
            Single<Response<Boolean>>

    /**
     * provider is inserted as a path segment, so one method serves every provider; the Response
     * wrapper lets callers read failure codes without an error.
     */
    @POST("https://api.learnhub.example/v1/{orgId}/{provider}/contents/{itemId}/users/enroll")
    fun enrollInProvider(@Body userIds: UserEnroll, @Path("itemId") itemId: Long,
                         @Path("orgId") orgId: Long, @Path("provider") provider: String):
            Single<Response<EnrollmentResponse>>


}
