/*
 * Validates typed domains and loads the organization and the subportal list for the app's main
 * domain. Text reaches the view model through setDomain, which pushes it into domainRelay.
 * domainStreamValue turns each pushed value into a validity flag, and checkDomain loads the
 * organization for whatever value the relay holds when it is called. If checkDomain runs before
 * any setDomain, it uses the relay's initial default. retrieveDomains does not touch the relay; it
 * depends only on resources and the activity's current mode.
 */
package ve.org.sim.teachlrapp.viewmodel

import androidx.core.util.PatternsCompat
import com.academiaccu.R
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.core.viewmodel.BaseViewModel
import ve.org.sim.teachlrapp.extensions.applySchedulers
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.SubPortal
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity

/**
 * ViewModel that validates organization domains and loads the organization and its subportals.
 *
 * @param application The application context
 * @param organizationRepository Repository for organization data operations
 * @param authRepository Repository for authentication operations
 */
class OrganizationViewModel(
    application: TeachlrApp,
    private val organizationRepository: OrganizationRepository,
    private val authRepository: AuthRepository,
) : BaseViewModel(application) {

    // Stream properties using RxJava BehaviorRelay
    private val domainRelay: BehaviorRelay<String> = BehaviorRelay.createDefault("")
    /**
     * The map runs for every value the relay emits. Because a BehaviorRelay replays its latest
     * value, a new subscriber gets the flag for the current text at once. The initial default maps
     * to false because it fails isNotEmpty.
     */
    private val domainStream: Observable<Boolean> =
        domainRelay.map(this::isValidDomain)

    // Get specific subportal IDs from resources
    private val specificSubportalIds: List<Long> = application.resources.getIntArray(R.array.specific_subportals_ids).toList()
        .mapNotNull { it.toLong() }

    // Public computed properties
    val domainStreamValue: Observable<Boolean>
        get() = domainStream

    /**
     * This is read from authRepository on every access, so it reflects the latest session and can
     * be null.
     */
    val user: User?
        get() = authRepository.getUser()

    /**
     * This is not cached here; each access asks the repository for its current organization.
     */
    val organization: Organization?
        get() = organizationRepository.getCurrentOrganization()

    /**
     * Retrieves available domains for the main domain.
     * In SUBPORTALS mode, the main portal is placed first, followed by the subportals
     * (only the configured ones, if any are configured) sorted by name.
     * Otherwise the loaded domains are returned as they are.
     * @return Single containing list of SubPortal objects
     */
    fun retrieveDomains(): Single<List<SubPortal>> {
        // The main_domain resource is the query key for the load and also the domain of the first
        // entry that buildSubportalList adds.
        val mainDomain = getApplication<TeachlrApp>().getString(R.string.main_domain)
        // The mode is read on each call, so the list shape depends on OrganizationActivity's mode
        // at call time, not at construction.
        return when (OrganizationActivity.getInitializationMode()) {
            OrganizationActivity.InitializationMode.SUBPORTALS -> {
                val appName = getApplication<TeachlrApp>().getString(R.string.app_name)
                // Results are moved to the main thread before withLoadingSingle wraps them. The
                // main-portal entry is added only in this branch.
                withLoadingSingle(organizationRepository.getOrganizationByMainDomain(mainDomain).observeOn(AndroidSchedulers.mainThread())).map { subPortals ->
                    buildSubportalList(appName, mainDomain, subPortals)
                }
            }
            else -> {
                // In every other mode the repository list is returned as is: no main entry, no
                // filtering and no sorting.
                withLoadingSingle(organizationRepository.getOrganizationByMainDomain(mainDomain).observeOn(AndroidSchedulers.mainThread()))
            }
        }
    }

    /**
     * Loads the organization for the current domain.
     * @return Single containing the organization
     */
    fun checkDomain(): Single<Organization> = withLoadingSingle(organizationRepository.loadOrganization(domainRelay.value!!)).applySchedulers()

    /**
     * Sets the domain value in the stream.
     * @param newDomain The new domain to set
     */
    fun setDomain(newDomain: String) {
        // Each accepted value reaches current domainStreamValue subscribers and becomes the value
        // checkDomain will load.
        domainRelay.accept(newDomain)
    }

    /**
     * Validates if the given domain is valid.
     * @param domainTyped The domain to validate
     * @return true if the domain is valid, false otherwise
     */
    private fun isValidDomain(domainTyped: String) =
        domainTyped == getApplication<TeachlrApp>().getString(R.string.main_domain) ||
        domainTyped.isNotEmpty() && domainTyped.isNotBlank() && PatternsCompat.DOMAIN_NAME.matcher(
            domainTyped,
        ).matches()

    /**
     * The result always starts with an entry built from 0L, an empty string, the app name and the
     * main domain. Example: the repository returns ids 5, 3 and 9, the configured ids are 3 and 9,
     * id 3 is named "B" and id 9 is named "A". The result is then [main, 9, 3].
     */
    private fun buildSubportalList(
        appName: String,
        mainDomain: String,
        subPortals: List<SubPortal>,
    ): List<SubPortal> =
        ArrayList(
            listOf(SubPortal(0L, "", appName, mainDomain)) +
                    if (subPortals.isNotEmpty()) {
                        // An empty configured id array turns filtering off, so every loaded
                        // subportal is kept.
                        if (specificSubportalIds.isNotEmpty()) {
                            // If no loaded id is in the configured list, only the main entry
                            // remains.
                            subPortals.filter { subportal -> subportal.id in specificSubportalIds }.sortedBy { it.name }
                        } else {
                            // sortedBy is stable, so subportals with equal names keep the
                            // repository's order.
                            subPortals.sortedBy { it.name }
                        }
                    } else {
                        // An empty repository result still gives a one-element list holding the
                        // main entry.
                        emptyList()
                    },
        )
}
