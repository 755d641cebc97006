/*
 * Retrofit endpoints for sign-in, sign-up, session and account calls. Calls made before sign-in
 * carry the No-Authorization header; the others go out with the user's token.
 */
package ve.org.sim.teachlrapp.model.remote

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import ve.org.sim.teachlrapp.model.entities.User

/**
 * The [domain] segment is plain text to Retrofit, which substitutes only {…} path parameters. Each
 * call returns an RxJava type and runs only when subscribed.
 */
interface AuthService {

    @Headers("No-Authorization: true")
    @POST("[domain]/login")
    fun login(@Body params: LoginParams): Single<LoginResponse>

    @Headers("No-Authorization: true")
    @POST("[domain]/login/social")
    fun socialLogin(@Body params: SocialLoginParams): Single<LoginResponse>

    /**
     * Form-encoded, so the address goes as an email form field, not as JSON.
     */
    @Headers("No-Authorization: true")
    @FormUrlEncoded
    @POST("[domain]/password/email")
    fun resetPassword(@Field("email") email: String): Completable

    @Headers("No-Authorization: true")
    @POST("[domain]/register")
    fun register(@Body fields: Map<String, @JvmSuppressWildcards String?>): Single<Any>

    @POST("[domain]/logout")
    fun logout(@Body params: LogoutParams): Completable

    /**
     * The session reply is a list of users, not a single user.
     */
    @GET("[domain]/session")
    fun getSession(): Single<List<User>>

    /**
     * The reply is mapped to TokenResponse, so only its value field is kept.
     */
    @GET("[domain]/user/profile")
    fun getProfile(): Single<TokenResponse>

    @GET("[domain]/user/settings")
    fun getSettings(): Single<DataResponse<RemoteUser>>

    @GET("[domain]/terms")
    fun getTerms(): Single<Any>

    @POST("[domain]/user/terms")
    fun agreeTerms(@Body params: AgreeTermsParams): Single<DataResponse<RemoteUser>>

    @POST("[domain]/user/push_token")
    fun updatePushToken(@Body params: PushTokenUpdate): Completable

    /**
     * The course or career id goes in the path and the visit details in the body; both visit calls
     * share VisitParams and VisitResponse.
     */
    @POST("[domain]/visits/courses/{id}")
    fun markCourseVisit(@Body params: VisitParams, @Path("id") objectId: Long): Single<VisitResponse>

    @POST("[domain]/visits/careers/{id}")
    fun markCareerVisit(@Body params: VisitParams, @Path("id") objectId: Long): Single<VisitResponse>

    @POST("[domain]/user/last_activity")
    fun reportLastUpdate(): Single<Any>

    /**
     * The request carries no id, so the account to delete is named in neither the path nor the
     * body.
     */
    @DELETE("[domain]/user")
    fun deleteAccount(): Completable
}
