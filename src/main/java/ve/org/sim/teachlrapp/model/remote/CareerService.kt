/*
 * Retrofit endpoints for careers: the user's careers, the public catalog, one career by slug or
 * id, the student summary, subscription changes and the choice of electives.
 */
package ve.org.sim.teachlrapp.model.remote

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ve.org.sim.teachlrapp.model.entities.Career

/**
 * [domain] and [userName] are literal text to Retrofit; it fills only {…} segments as path
 * parameters.
 */
interface CareerService {

    /**
     * ord=asc and limit=8 are fixed in the path. Retrofit appends page, dord and search after them
     * and leaves search out when it is null.
     */
    @GET("[domain]/users/[userName]/careers?ord=asc&limit=8")
    fun getCareers(@Query("page") page: Int, @Query("dord") sortDirection: String,
                   @Query("search") search: String?): Single<PaginatedResult<Career>>

    @GET("[domain]/careers/{slug}/details")
    fun getCareerBySlug(@Path("slug") slug: String): Single<DataResponse<Career>>

    @GET("[domain]/careers/{careerId}")
    fun getCareerById(@Path("careerId") careerId: Long): Single<DataResponse<Career>>

    /**
     * Also eight per page; a null category, subcategory or search is left out of the query.
     */
    @GET("[domain]/careers/public?limit=8")
    fun getCategoryCareers(@Query("page") page: Int, @Query("sort") sort: String,
                           @Query("category") category: String?, @Query("subcategory") subcategory: String?,
                           @Query("search") search: String?, @Query("dord") dord: String): Single<PaginatedResult<Career>>

    @GET("[domain]/careers/{slug}/dashboard/student")
    fun getCareerSummary(@Path("slug") slug: String): Single<DataResponse<Career>>

    /**
     * Form-encoded. The defaults send purchased=false, send_email=true and myself=true, so a
     * caller usually passes only userId, action and careerId.
     */
    @FormUrlEncoded
    @POST("[domain]/careers/users")
    fun updateCareerState(@Field("users") userId: Long, @Field("purchased") isPurchased: Boolean = false,
                          @Field("send_email") sendEmail: Boolean = true, @Field("myself") myself: Boolean = true,
                          @Field("action") action: String, @Field("careers") careerId: Long): Single<Any>

    /**
     * The parameter order differs from the URL: userId comes first here but second in the path, so
     * passing the arguments by name avoids swapping the two ids.
     */
    @POST("[domain]/careers/{careerId}/users/{userId}/electives")
    fun assignCourses(@Path("userId") userId: Long, @Path("careerId") careerId: Long,
                      @Body params: CareerAssignationParams): Completable
}
