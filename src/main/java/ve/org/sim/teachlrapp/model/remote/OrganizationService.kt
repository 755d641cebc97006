/*
 * Retrofit declarations for organization data, where each method describes one GET request. A
 * returned Single runs its request when subscribed, and a Call runs when executed or enqueued.
 * Methods with a {domain} placeholder fill it from their parameter.
 */
package ve.org.sim.teachlrapp.model.remote

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import ve.org.sim.teachlrapp.model.entities.CourseProviderMembership
import ve.org.sim.teachlrapp.model.entities.CustomField
import ve.org.sim.teachlrapp.model.entities.SubPortal

interface OrganizationService {

    /**
     * The No-Authorization header is added to this request as written; the four membership calls
     * at the end do not carry it.
     */
    @Headers("No-Authorization: true")
    @GET("{domain}")
    fun getOrganization(
        @Path("domain") domain: String
    ): Single<OrganizationResponse>

    @Headers("No-Authorization: true")
    @GET("[domain]/userfields")
    fun getUserFields(): Single<List<CustomField>>

    /**
     * The parameter is named mainDomain, but it still fills the {domain} placeholder.
     */
    @Headers("No-Authorization: true")
    @GET("{domain}/subportals")
    fun getSubportals(
        @Path("domain") mainDomain: String
    ): Single<List<SubPortal>>

    @Streaming
    @Headers("No-Authorization: true")
    @GET("{domain}/language_vars")
    fun getLanguageVars(
        @Path("domain") domain: String,
        @Query("updated_at") updatedAt: String?
    ): Call<ResponseBody>

    @Streaming
    @Headers("No-Authorization: true")
    @GET("{domain}/custom_language_vars")
    fun getCustomLanguageVars(
        @Path("domain") domain: String,
        @Query("updated_at") updatedAt: String?
    ): Call<ResponseBody>

    /**
     * All four membership calls share one return type, so a result shows its provider only by the
     * method that produced it.
     */
    @GET("[domain]/user/membership/coursera")
    fun getCourseraMembership(): Single<CourseProviderMembership>

    @GET("[domain]/user/membership/udemy")
    fun getUdemyMembership() : Single<CourseProviderMembership>

    @GET("[domain]/user/membership/ubits")
    fun getUbitsMembership(): Single<CourseProviderMembership>

    @GET("[domain]/user/membership/getabstract")
    fun getAbstractMembership(): Single<CourseProviderMembership>

}
