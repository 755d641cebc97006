/*
 * Contract for locally stored organizations: saving, reading the active one, observing changes and
 * looking one up by domain.
 */
package ve.org.sim.teachlrapp.model.repository.company

import io.reactivex.Flowable
import io.reactivex.Single
import ve.org.sim.teachlrapp.model.entities.Organization

interface OrganizationLocalDataSource {
    fun save(organization: Organization)
    fun getCurrent(): Organization?
    fun observeOrganizations(): Flowable<Organization>
    fun getByDomain(domain: String): Single<Organization>
}
