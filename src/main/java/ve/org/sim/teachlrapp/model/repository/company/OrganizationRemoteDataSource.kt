/*
 * Contract for organization network calls: fetching an organization or its subportals, loading its
 * language texts through activate or deactivate, and reading user fields and memberships.
 */
package ve.org.sim.teachlrapp.model.repository.company

import io.reactivex.Single
import ve.org.sim.teachlrapp.model.entities.CustomField
import ve.org.sim.teachlrapp.model.entities.SubPortal
import ve.org.sim.teachlrapp.model.remote.OrganizationResponse

interface OrganizationRemoteDataSource {
    fun getOrganizationInfo(domain: String): Single<OrganizationResponse>

    fun getOrganizationByMainDomain(mainDomain: String): Single<List<SubPortal>>
    fun deactivate(domain: String): Single<Boolean>
    fun activate(domain: String): Single<Boolean>
    fun getOrganizations(): Single<List<CustomField>>
    fun getMemberships(): Single<*>
}
