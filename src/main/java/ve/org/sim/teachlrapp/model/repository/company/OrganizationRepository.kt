/*
 * Loads an organization for a domain by combining the remote and local sources. Other queries are
 * forwarded, with results delivered on the Android main thread. loadOrganization fetches the
 * remote info and falls back to the locally stored copy on HTTP 304. It then activates or
 * deactivates the domain's language texts, depending on whether the organization has custom texts.
 * The resulting organization is marked as the app organization and saved locally, which also
 * sets the app language while none is stored.
 */
package ve.org.sim.teachlrapp.model.repository.company

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import ve.org.sim.teachlrapp.model.entities.CustomField
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.SubPortal
import ve.org.sim.teachlrapp.model.remote.OrganizationResponse

class OrganizationRepository(
    private val remoteDataSource: OrganizationRemoteDataSource,
    private val localDataSource: OrganizationLocalDataSource
) : OrganizationDataSource {



    private fun saveAndMarkOrganization(it: Pair<Organization, Boolean>): Organization {
        val organization: Organization = it.first
        organization.isAppOrganization = true
        localDataSource.save(organization)
        return organization
    }

    private fun toResponse(org: Organization): OrganizationResponse = OrganizationResponse(org)

    /**
     * Only HTTP 304 Not Modified is recovered, by wrapping the locally stored organization for
     * that domain. Every other error passes through.
     */
    private fun fallbackOn304(
        domain: String,
        throwable: Throwable
    ): Single<OrganizationResponse> = if (throwable is HttpException && throwable.code() == 304) {
        localDataSource
            .getByDomain(domain)
            .map { org -> toResponse(org) }
    } else {
        Single.error(throwable)
    }

    /**
     * A 304 on the language request counts as success and emits true, just like a completed
     * activation.
     */
    private fun recoverNotModified(throwable: Throwable): Single<Boolean> =
        if (throwable is HttpException && throwable.code() == 304) {
            Single.just(true)
        } else {
            Single.error(throwable)
        }

    /**
     * The !! holds because activate, deactivate and the 304 recovery only ever emit true.
     */
    private fun pairWithResponse(
        response: OrganizationResponse,
        it: Boolean?
    ): Pair<Organization, Boolean> = Pair(response.organization, it!!)

    private fun resolveRemoteOrganization(
        domain: String,
        response: OrganizationResponse
    ): Single<Pair<Organization, Boolean>> =
        (if (response.organization.hasCustomTexts())
            remoteDataSource.activate(domain)
        else
            remoteDataSource.deactivate(domain))
            .onErrorResumeNext { throwable: Throwable -> recoverNotModified(throwable) }
            .map { pairWithResponse(response, it) }

    fun observeOrganizations(): Flowable<Organization> =
        localDataSource.observeOrganizations()
            .observeOn(AndroidSchedulers.mainThread())


    fun getCurrentOrganization(): Organization? {
        return localDataSource.getCurrent()
    }

    fun getOrganizations(): Single<List<CustomField>> = remoteDataSource.getOrganizations().observeOn(AndroidSchedulers.mainThread())

    fun getOrganizationByMainDomain(mainDomain : String): Single<List<SubPortal>> =
        remoteDataSource.getOrganizationByMainDomain(mainDomain).observeOn(AndroidSchedulers.mainThread())

    fun getMemberships(): Single<*> = remoteDataSource.getMemberships().observeOn(AndroidSchedulers.mainThread())

    /**
     * The 304 fallback must come before flatMap, so that cached organizations still load their
     * language texts. Saving happens only after that step succeeds.
     */
    fun loadOrganization(domain: String): Single<Organization> =
        remoteDataSource.getOrganizationInfo(domain)
            .onErrorResumeNext { throwable: Throwable -> fallbackOn304(domain, throwable) }
            .flatMap { resolveRemoteOrganization(domain, it) }
            .map { saveAndMarkOrganization(it) }
            .observeOn(AndroidSchedulers.mainThread())

    /** Loads the active organization's language texts again, in the app language. */
    fun reloadLanguageVars(): Completable = getCurrentOrganization()?.let {
        resolveRemoteOrganization(it.domain, toResponse(it)).ignoreElement().observeOn(AndroidSchedulers.mainThread())
    } ?: Completable.complete()

    companion object {
        private val TAG: String = OrganizationRepository::class.java.simpleName
    }
}
