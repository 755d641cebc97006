/*
 * Connects the local-organization contract to OrganizationStorage and AppSettings. Saving an
 * organization stores it and sets the app language to its ISO language while none is stored.
 * Reads and observations go straight to storage, and the reactive ones are moved onto the
 * computation scheduler.
 */
package ve.org.sim.teachlrapp.model.repository.company

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.model.entities.Organization

class OrganizationLocalDataSourceImpl(
    private val appSettings: AppSettings,
    private val organizationStorage: OrganizationStorage
) : OrganizationLocalDataSource {



    override fun save(organization: Organization) {
        // This runs before persisting, so the stored JSON includes whatever applyDefaultLogo
        // changed.
        organization.applyDefaultLogo()
        organizationStorage.saveOrganization(organization)
        // The organization's language is the app language until one is stored; a picked one stays.
        if (appSettings.locale == null)
            appSettings.setLanguage(AppLocale.languageTag(organization.isoLang))

    }



    override fun getCurrent(): Organization? {
        return organizationStorage.getActiveOrganization()
    }

    /**
     * LATEST backpressure keeps only the newest organization when a slow subscriber falls behind.
     */
    override fun observeOrganizations(): Flowable<Organization> =
        organizationStorage.observeOrganizations()
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribeOn(Schedulers.computation())


    override fun getByDomain(domain: String): Single<Organization> =
        organizationStorage.getByDomain(domain)
            .subscribeOn(Schedulers.computation())

}
