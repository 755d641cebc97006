/*
 * Base of the view models that follow the active organization: it streams the organization to
 * the screens and gives its subclasses the request helpers they share.
 */
package ve.org.sim.teachlrapp.viewmodel

import android.app.Application
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import ve.org.sim.teachlrapp.core.viewmodel.BaseViewModel
import ve.org.sim.teachlrapp.extensions.applySchedulers
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository

open class AppViewModel(
    application: Application,
    private val organizationRepository: OrganizationRepository
) : BaseViewModel(application) {

    /** The active organization, then each one saved after it, on the main thread. */
    fun organizationFlowable(): Flowable<Organization> = organizationRepository.observeOrganizations()

    fun repository(): OrganizationRepository = organizationRepository

    /** Reloads the active organization from the server, which stores its newest settings and texts. */
    fun syncOrganizationSettings(): Completable =
        organizationRepository.getCurrentOrganization()?.let { organizationRepository.loadOrganization(it.domain).ignoreElement() }
            ?: Completable.complete()

    fun <T> applySchedulers(single: Single<T>): Single<T> = single.applySchedulers()
}
