/*
 * Completes each request for the stored session: fills the [domain] and [userName] parts of the
 * path from the active organization and the signed-in user, and sends the user's token unless the
 * request carries the No-Authorization header, which is removed before sending.
 */
package ve.org.sim.teachlrapp.http

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import ve.org.sim.teachlrapp.model.local.UserDao
import ve.org.sim.teachlrapp.model.repository.company.OrganizationStorage

class HeaderInterceptor(
    private val organizationStorage: OrganizationStorage,
    private val userDao: UserDao,
    private val domainPart: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val domain = organizationStorage.getActiveOrganization()?.domain
        val user = userDao.getUser()
        var url = request.url.toString()
        if (domain != null) url = url.replace("[domain]", domain).replace("%5Bdomain%5D", domain)
        if (user != null) url = url.replace("[userName]", user.userName).replace("%5BuserName%5D", user.userName)
        val builder = request.newBuilder().url(url.toHttpUrl()).removeHeader(NO_AUTHORIZATION)
        if (domain != null) builder.header("Origin", "https://$domain.$domainPart")
        val token = user?.token
        if (request.header(NO_AUTHORIZATION) == null && token != null) builder.header("Authorization", "Bearer $token")
        return chain.proceed(builder.build())
    }

    private companion object {
        const val NO_AUTHORIZATION = "No-Authorization"
    }
}
