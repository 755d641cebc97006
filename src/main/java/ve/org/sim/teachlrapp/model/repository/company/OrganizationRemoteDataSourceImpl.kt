/*
 * Performs organization network calls through OrganizationService and keeps language strings in
 * AppSettings. Plain fetches are Rx calls subscribed on a background scheduler. Activate and
 * deactivate instead run a blocking Retrofit call on the IO pool, parse the body with LanguageVars
 * and store the result. The organization determines whether the custom or the standard language
 * variables are requested. Memberships are fetched from four providers in parallel and zipped into
 * one MembershipStatus.
 */
package ve.org.sim.teachlrapp.model.repository.company

import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.model.entities.CourseProviderMembership
import ve.org.sim.teachlrapp.model.remote.MembershipStatus
import ve.org.sim.teachlrapp.model.remote.OrganizationService

class OrganizationRemoteDataSourceImpl(
    private val organizationService: OrganizationService,
    private val appSettings: AppSettings
) : OrganizationRemoteDataSource {



    private fun storeLanguageFrom(it: Response<ResponseBody>?) {
        // The body must not be null. The !! throws NullPointerException on a null response or
        // body, and that error reaches the calling Single.
        val langVars: String = LanguageVars(appSettings).parseVars(it?.body()!!)
        appSettings.setLanguageVars(langVars)
    }

    /**
     * A membership id of -1 means the provider is absent, so that slot becomes null in the status.
     */
    private fun buildMembershipStatus(
        courseraMembership: CourseProviderMembership,
        udemyMembership: CourseProviderMembership,
        ubitsMembership: CourseProviderMembership,
        getAbstractMembership: CourseProviderMembership
    ): MembershipStatus = MembershipStatus(
        courseraMembership = if (courseraMembership.id == -1L) null else courseraMembership,
        udemyMembership = if (udemyMembership.id == -1L) null else udemyMembership,
        ubitsMembership = if (ubitsMembership.id == -1L) null else ubitsMembership,
        getAbstractMembership = if (getAbstractMembership.id == -1L) null else getAbstractMembership
    )

    private fun logMemberships(memberships: MembershipStatus?) {
        "checkMemberships: $memberships"
    }

    private fun logError(throwable: Throwable) {
        Log.e("Memberships", "checkMemberships: ", throwable)
    }

    /**
     * Requests the organization's custom language variables for the current app language. An
     * unsuccessful response leaves the stored variables unchanged and does not fail.
     */
    private fun activateOrganization(domain: String) {
        val response = organizationService.getCustomLanguageVars(
            domain, appSettings.language
        ).execute()
        if (response.isSuccessful) {
            storeLanguageFrom(response)
        }
    }

    private fun deactivateOrganization(domain: String) {
        val response = organizationService.getLanguageVars(
            domain, appSettings.language
        ).execute()
        if (response.isSuccessful) {
            storeLanguageFrom(response)
        }
    }

    override fun getOrganizationInfo(domain: String) = organizationService.getOrganization(domain)
        .subscribeOn(Schedulers.io())

    override fun getOrganizationByMainDomain(mainDomain: String) =
        organizationService.getSubportals(mainDomain)
            .subscribeOn(Schedulers.io())

    /**
     * Emits true once the blocking call finishes, whether or not the response succeeded. Only
     * thrown exceptions reach the subscriber as errors.
     */
    override fun deactivate(domain: String) = Completable.fromAction { deactivateOrganization(domain) }
        .toSingle { true }
        .subscribeOn(Schedulers.io())

    override fun activate(domain: String) = Completable.fromAction { activateOrganization(domain) }
        .toSingle { true }
        .subscribeOn(Schedulers.io())

    /**
     * retry(3) resubscribes up to three times, so at most four requests are made.
     */
    override fun getOrganizations() = organizationService.getUserFields()
        .retry(3)
        .subscribeOn(Schedulers.computation())

    /**
     * An error from any provider is replaced by an empty membership, so one failing provider does
     * not fail the zip. retry then runs all four requests again together.
     */
    override fun getMemberships() =
        Single.zip(
            organizationService.getCourseraMembership().onErrorReturnItem(CourseProviderMembership.empty),
            organizationService.getUdemyMembership().onErrorReturnItem(CourseProviderMembership.empty),
            organizationService.getUbitsMembership().onErrorReturnItem(CourseProviderMembership.empty),
            organizationService.getAbstractMembership().onErrorReturnItem(CourseProviderMembership.empty)
        ) { courseraM, udemyM, ubitsM, abstractM ->
            buildMembershipStatus(courseraM, udemyM, ubitsM, abstractM)
        }
            .doOnSuccess { logMemberships(it) }
            .doOnError { logError(it) }
            .retry(3)
            .subscribeOn(Schedulers.computation())
}
