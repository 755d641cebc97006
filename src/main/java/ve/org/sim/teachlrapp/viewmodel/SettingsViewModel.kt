package ve.org.sim.teachlrapp.viewmodel

import io.reactivex.Completable
import io.reactivex.Observable
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository

/**
 * View model for [SettingsActivity]. This ensures the activity is isolated
 * from handling the model logic.
 *
 * @property application the Teachlr application instance that extends
 * [android.app.Application].
 * @property organizationRepository repository for retrieving
 * [Organization] entities
 * @property authRepository repository for performing account actions
 *
 * @constructor
 * Instantiates this view model with the application context and the two
 * repositories it needs
*/
class SettingsViewModel(
        application: TeachlrApp,
        organizationRepository: OrganizationRepository,
        private val authRepository: AuthRepository
) : AppViewModel(application, organizationRepository){


    val version : Observable<String> = Observable.just("1.7.3")

    /**
     * Deletes the account of the current logged in user
     */
    fun deleteAccount() = authRepository.deleteAccount().withLoadingCompletable()

    /**
     * Logs out the current logged in user
     */
    fun logout() = authRepository.logout().withLoadingCompletable()

    /** Forgets the active organization, so the organization screen asks again. */
    fun resetOrganization() = authRepository.clearLocalSession()

}
