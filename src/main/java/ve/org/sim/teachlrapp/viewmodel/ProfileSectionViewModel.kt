/*
 * Backs one profile tab chosen by the section given at construction, turning sort, search, filter
 * and page state into a paged list for the screen. Each change to the profile state goes into a
 * relay; resultObservable combines it with the current organization, picks the repository call for
 * the section, merges each returned page into itemsRelay and hands that accumulated list to
 * subscribers on the main thread. The reload methods clear the list and return to page 1, while
 * loadNextProfilePage only moves forward when the last result shows more pages. A separate catalog
 * state feeds the progress fetches for the external course providers.
 */
package ve.org.sim.teachlrapp.viewmodel

import android.annotation.SuppressLint
import android.util.Log
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.extensions.mergeIdentifiableItems
import ve.org.sim.teachlrapp.http.RequestQueryParameters
import ve.org.sim.teachlrapp.model.entities.BioItem
import ve.org.sim.teachlrapp.model.entities.CourseraProgressData
import ve.org.sim.teachlrapp.model.entities.GetAbstractProgressData
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.UbitsProgressData
import ve.org.sim.teachlrapp.model.entities.UdemyProgressData
import ve.org.sim.teachlrapp.model.remote.MembershipStatus
import ve.org.sim.teachlrapp.model.remote.PaginatedResult
import ve.org.sim.teachlrapp.model.remote.RemoteUser
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.careers.CareerRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository.Sort
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository.SortDirection
import ve.org.sim.teachlrapp.view.adapter.EmptyListItem
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection

/**
 * The profile and catalog request states are each held twice, as a mutable field and as the value
 * last pushed into their relay, so every change must copy the field and then accept the copy.
 */
@SuppressLint("CheckResult")
class ProfileSectionViewModel(
    application: TeachlrApp,
    private val organizationRepository: OrganizationRepository,
    private val authRepository: AuthRepository,
    private val courseRepository: CourseRepository,
    private val careerRepository: CareerRepository,
    private val section: ProfileFragment.CourseTypeSection,
) : AppViewModel(application, organizationRepository), KoinComponent {

    /**
     * Injected through Koin rather than the constructor; it is read only when an empty-state item
     * is built, well after construction.
     */
    private val languageVars: LanguageVars by inject()

    val userFlowable = authRepository.observeUser()

    /**
     * Not read by any method shown here; the list the screen receives comes from itemsRelay.
     */
    private val listRelay: BehaviorRelay<ArrayList<Any>> = BehaviorRelay.createDefault(arrayListOf())
    /**
     * Starts on page 1 sorted by last visit date; the LEARNING section sorts descending and every
     * other section ascending, the same rule used for defaultSortDirection.
     */
    private var profileRequestState = ProfileRequestState(
        1,
        false,
        "",
        Sort.LAST_VISIT_DATE,
        if(section != ProfileFragment.CourseTypeSection.LEARNING) SortDirection.ASC else SortDirection.DESC,
        ""
    )
    /**
     * Catalog state starts on page 1, descending by catalog visit date, with "incomplete" as its
     * filter value.
     */
    private var catalogRequestState: CatalogRequestState = CatalogRequestState(
        1,
        false,
        Sort.LAST_VISIT_CATALOG,
        SortDirection.DESC,
        "incomplete",
        ""
    )

    private val catalogStateRelay: BehaviorRelay<CatalogRequestState> = BehaviorRelay.createDefault(catalogRequestState)
    private val profileStateRelay: BehaviorRelay<ProfileRequestState> = BehaviorRelay.createDefault(profileRequestState)

    /**
     * Holds every item merged from the pages loaded since the last reload; resultObservable ends
     * by switching to this relay, so subscribers always see the whole list.
     */
    private val itemsRelay = BehaviorRelay.createDefault<ArrayList<Any>>(ArrayList())

    private val defaultSortDirection = if(section != ProfileFragment.CourseTypeSection.LEARNING) SortDirection.ASC else SortDirection.DESC

    /**
     * One direction relay serves both the catalog and profile toggles, so it reports whichever
     * direction was toggled most recently.
     */
    private val sortDirectionRelay: BehaviorRelay<SortDirection> = BehaviorRelay.createDefault(defaultSortDirection)
    val sortDirectionObservable: Observable<SortDirection> = sortDirectionRelay

    /**
     * Keeps only the paging data of the latest profile page, with its items removed; null until
     * the first page arrives after a reload.
     */
    private var lastResult: PaginatedResult<*>? = null

    /**
     * Reads the value held by the direction relay, which starts as defaultSortDirection.
     */
    fun getSortDirection(): SortDirection? {
        return this.sortDirectionRelay.value
    }

    /** The direction of the provider lists (catalog state) and of the Learning list (profile state), each its own. */
    fun getCatalogSortDirection(): SortDirection = catalogRequestState.sortDirection

    fun getProfileSortDirection(): SortDirection = profileRequestState.sortDirection

    /**
     * Clearing lastResult stops loadNextProfilePage until the fresh first page arrives, and
     * emptying itemsRelay first keeps page-1 items from being merged into the old list.
     */
    fun reloadProfile() {
        lastResult = null
        itemsRelay.accept(arrayListOf())
        profileRequestState = profileRequestState.copy(page = 1, forceRefresh = true)
        profileStateRelay.accept(profileRequestState)
    }

    /**
     * Resets the catalog state to page 1 with forceRefresh set and publishes it; itemsRelay is
     * left as it is.
     */
    fun reloadCatalog() {
        catalogRequestState = catalogRequestState.copy(page = 1, forceRefresh = true)
        catalogStateRelay.accept(catalogRequestState)
    }


    /**
     * Errors still reach the subscriber; doOnError only reports them through
     * handleCounterLoadError first. No course summary request exists (repository or server), so it errors.
     */
    fun loadCourseSummary(): io.reactivex.Single<*>{
        return Single.error<Any>(UnsupportedOperationException("no course summary request")).doOnError {
            handleCounterLoadError(it)
        }
    }

    /**
     * Needs both a current organization and a current user: without one it returns an error Single
     * at once and makes no request. The page, sort, direction and search come from the catalog
     * state, which keeps its page so that paging goes on from it.
     */
    fun fetchCourseraProgress(): Single<CourseraProgressData>{
        val currentOrganization = organizationRepository.getCurrentOrganization()
        if(currentOrganization != null){
            val user = authRepository.getUser()
            if(user != null) {
                val requestParameters = RequestQueryParameters(
                    null,
                    catalogRequestState.page,
                    catalogRequestState.sortMode,
                    catalogRequestState.searchQuery,
                    catalogRequestState.sortDirection,
                    catalogRequestState.filter
                )
                return courseRepository.getUserOrgCatalog(
                        currentOrganization.id.toLong(),
                        user.id,
                        requestParameters.page,
                        requestParameters.sortBy!!.sortKey,
                        requestParameters.sortDirection!!.getValue(),
                        requestParameters.query
                    ).withLoadingSingle()
            }else{
                return io.reactivex.Single.error(Throwable("Error with user"))
            }
        }else{
            return io.reactivex.Single.error(Throwable("Error with organization"))
        }

    }

    fun checkMembership(): Single<MembershipStatus> = organizationRepository.getMemberships().cast(MembershipStatus::class.java)

    /** Asks the organization for courses to teach; true when the request was taken. */
    fun sendRequest(): Single<Boolean> = courseRepository.getAllCourses().withLoadingSingle()

    /**
     * Exposes the private stream so the view can subscribe to the accumulated item list.
     */
    fun getResultObservable(): Observable<ArrayList<Any>> {
        return this.resultObservable
    }


    /**
     * Works the same way as fetchCourseraProgress, with the same error Singles and catalog paging,
     * but calls getAbstractProgress.
     */
    fun fetchAbstractProgress(): Single<GetAbstractProgressData>{
        val currentOrganization = organizationRepository.getCurrentOrganization()
        if(currentOrganization != null){
            val user = authRepository.getUser()
            if(user != null) {
                val requestParameters = RequestQueryParameters(
                    null,
                    catalogRequestState.page,
                    catalogRequestState.sortMode,
                    catalogRequestState.searchQuery,
                    catalogRequestState.sortDirection,
                    catalogRequestState.filter
                )
                return courseRepository.getUserOrgPage(
                        currentOrganization.id.toLong(),
                        user.id,
                        requestParameters.page,
                        requestParameters.sortBy!!.sortKey,
                        requestParameters.sortDirection!!.getValue(),
                        requestParameters.query
                    ).withLoadingSingle()
            }else{
                return io.reactivex.Single.error(Throwable("Error with user"))
            }
        }else{
            return io.reactivex.Single.error(Throwable("Error with organization"))
        }

    }




    /**
     * Works the same way as fetchCourseraProgress, but calls getUbitsProgress.
     */
    fun fetchUbitsProgress(): Single<UbitsProgressData>{
        val currentOrganization = organizationRepository.getCurrentOrganization()
        if(currentOrganization != null){
            val user = authRepository.getUser()
            if(user != null) {
                val requestParameters = RequestQueryParameters(
                    null,
                    catalogRequestState.page,
                    catalogRequestState.sortMode,
                    catalogRequestState.searchQuery,
                    catalogRequestState.sortDirection,
                    catalogRequestState.filter
                )
                return courseRepository.getUserOrgNotes(
                        currentOrganization.id.toLong(),
                        user.id,
                        requestParameters.page,
                        requestParameters.sortBy!!.sortKey,
                        requestParameters.sortDirection!!.getValue(),
                        requestParameters.query
                    ).withLoadingSingle()
            }else{
                return io.reactivex.Single.error(Throwable("Error with user"))
            }
        }else{
            return io.reactivex.Single.error(Throwable("Error with organization"))
        }

    }

    /**
     * Works the same way as fetchCourseraProgress, but calls getUdemyProgress.
     */
    fun fetchUdemyProgress(): Single<UdemyProgressData>{
        val currentOrganization = organizationRepository.getCurrentOrganization()
        if(currentOrganization != null){
            val user = authRepository.getUser()
            if(user != null) {
                val requestParameters = RequestQueryParameters(
                    null,
                    catalogRequestState.page,
                    catalogRequestState.sortMode,
                    catalogRequestState.searchQuery,
                    catalogRequestState.sortDirection,
                    catalogRequestState.filter
                )
                return courseRepository.getUserOrgCourses(
                        currentOrganization.id.toLong(),
                        user.id,
                        requestParameters.page,
                        requestParameters.sortBy!!.sortKey,
                        requestParameters.sortDirection!!.getValue(),
                        requestParameters.query
                    ).withLoadingSingle()
            }else{
                return io.reactivex.Single.error(Throwable("Error with user"))
            }
        }else{
            return io.reactivex.Single.error(Throwable("Error with organization"))
        }

    }

    /**
     * As with the counters, an error is reported through handleOrganizationsLoadError and then
     * still passed on to the subscriber.
     */
    fun loadOrganizations(): io.reactivex.Single<*>{
        return organizationRepository.getOrganizations().doOnError{
            handleOrganizationsLoadError(it)
        }
    }

    /**
     * Setting a query always restarts the catalog from page 1 with a forced refresh, so results
     * for the old query never mix with the new ones.
     */
    fun setCatalogQuery(query: String) {
        catalogRequestState = catalogRequestState.copy(searchQuery = query)
        reloadCatalog()
    }

    /**
     * Any change to search, filter or sort goes through reloadProfile, which clears the merged
     * list and starts again from page 1.
     */
    fun setProfileQuery(query: String) {
        profileRequestState = profileRequestState.copy(searchQuery = query)
        reloadProfile()
    }

    fun setProfileFilter(filter: String) {
        profileRequestState = profileRequestState.copy(filter = filter)
        reloadProfile()
    }

    /**
     * Raises the catalog page by one and publishes it without checking the last page or the
     * loading state.
     */
    fun loadNextCatalogPage() {
        val nextPage = catalogRequestState.page + 1
        catalogRequestState = catalogRequestState.copy(page = nextPage)
        catalogStateRelay.accept(catalogRequestState)

    }
    /**
     * Moves forward only when a page has already loaded, more pages remain and nothing is loading.
     * For example, with lastPage 3 and page 2 it requests page 3; once on page 3 it does nothing.
     * Without these checks a scroll event could ask for pages past the end, or ask twice while a
     * request is still running.
     */
    fun loadNextProfilePage() {
        val result = lastResult
        if(result != null){
            if(result.lastPage > profileRequestState.page && !isLoading()){
                val nextPage = profileRequestState.page + 1
                this.profileRequestState = profileRequestState.copy(page = nextPage)
                this.profileStateRelay.accept(this.profileRequestState)
            }
        }
    }

    fun setCatalogSort(sortBy: Sort) {
        catalogRequestState = catalogRequestState.copy(sortMode = sortBy)
        reloadCatalog()
    }


    /**
     * Flips ASC and DESC in the catalog state, mirrors the new value in the shared direction
     * relay, then reloads the catalog from page 1.
     */
    fun toggleCatalogSortDirection() {
        val newSortDirection = when(catalogRequestState.sortDirection){
            SortDirection.ASC -> SortDirection.DESC
            SortDirection.DESC -> SortDirection.ASC
        }
        catalogRequestState = catalogRequestState.copy(sortDirection = newSortDirection)
        sortDirectionRelay.accept(newSortDirection)
        reloadCatalog()
    }

    /**
     * Does the same flip for the profile state; reloadProfile then clears the list so the items
     * are loaded again in the new order.
     */
    fun toggleProfileSortDirection() {
        val newSortDirection = when(profileRequestState.sortDirection){
            SortDirection.ASC -> SortDirection.DESC
            SortDirection.DESC -> SortDirection.ASC
        }
        profileRequestState = profileRequestState.copy(sortDirection = newSortDirection)
        sortDirectionRelay.accept(newSortDirection)
        reloadProfile()
    }


    fun setProfileSort(sortBy: Sort) {
        profileRequestState = profileRequestState.copy(sortMode = sortBy)
        reloadProfile()
    }

    /**
     * Badges come back all at once, so they are wrapped as one page: current page 1 and last page
     * 1, no next or previous URL, from 1. Four badges fill the size fields with 4. Because
     * lastPage equals the current page, loadNextProfilePage never asks for more.
     */
    private fun wrapBadges(badges: List<Any>): PaginatedResult<Any>{
        return PaginatedResult(
            badges.size,
            badges.size,
            1,
            1,
            null,
            null,
            1,
            badges.size,
            badges
        )
    }



    /**
     * Builds the same single-page result as wrapBadges, this time for the bio items.
     */
    private fun wrapBios(items: List<Any>): PaginatedResult<Any>{
        return PaginatedResult(
            items.size,
            items.size,
            1,
            1,
            null,
            null,
            1,
            items.size,
            items
        )
    }

    /**
     * Turns the fetched user into its list of badges; used by the BADGES branch.
     */
    private val userItemsFunction : (RemoteUser) -> List<Any> = { ru : RemoteUser -> ru.badges}

    /**
     * Turns the fetched user into bio items through BioItem.fromUser; used by the BIOS branch.
     */
    private val biosFunction : (RemoteUser) -> List<Any> = {

        BioItem.fromUser(it)
    }

    /**
     * take(1) uses only the first organization emitted; combineLatest keeps pairing that
     * organization with each new profile state. switchMap drops a request still in flight when a
     * newer state arrives, so a stale page cannot be merged after a reload.
     */
    @Suppress("UNCHECKED_CAST")
    private val resultObservable = Observable.combineLatest(
        profileStateRelay,
        organizationRepository.observeOrganizations().take(1).toObservable(),
        BiFunction { requestState: ProfileRequestState, organization: Organization ->
            buildProfileRequest(requestState, organization)
        })
        .switchMap { (organization, request): Pair<Organization, RequestQueryParameters> ->
            val itemSource = when (section) {
                // The LEARNING request always sends "incomplete" as its filter, whatever the
                // profile filter holds; a missing sort or direction is sent as an empty string.
                CourseTypeSection.LEARNING -> {
                    courseRepository.getCatalogPage(request.page, request.sortBy?.sortKey ?: "", request.sortDirection?.getValue() ?: "", "incomplete", request.query)
                        .map { pagedItems ->
                            addEmptyStateItems(organization, pagedItems)
                        }
                }

                // An empty page of courses the user teaches is replaced by one "no courses
                // created" item.
                CourseTypeSection.TEACHING -> {
                    courseRepository.getCatalogSearch(
                        request.page,
                        request.sortBy?.sortKey ?: "",
                        request.sortDirection?.getValue() ?: "",
                        request.filter ?: "",
                        request.query
                    ).map<PaginatedResult<*>> {
                        withEmptyCourseItem(it)
                    }
                }

                // The careers request sends only page, direction and search, so the sort mode and
                // filter have no effect in this section.
                CourseTypeSection.CAREERS ->
                    careerRepository.fetchCareers(
                        request.page,
                        request.sortDirection?.getValue() ?: "",
                        request.query
                    )

                // The video conference request sends only the page and the filter.
                CourseTypeSection.VIDEO_CONFERENCE ->
                    courseRepository.getFilteredPage(
                        request.page,
                        request.filter
                    )

                // The completed-courses request sends page, direction and search, but not the sort
                // mode.
                CourseTypeSection.COMPLETED ->
                    courseRepository.getCoursePage(
                        request.page,
                        request.sortDirection?.getValue() ?: "",
                        request.query
                    )

                // Each load fetches the remote user again, so a page change in this section
                // repeats the same fetch.
                CourseTypeSection.BADGES ->
                    authRepository.fetchCurrentUser()
                        .map(userItemsFunction)
                        .map(::wrapBadges)

                // The branches return Singles with different item types; the unchecked cast joins
                // them into one type, which the annotation above allows.
                CourseTypeSection.BIOS ->
                    authRepository.fetchCurrentUser()
                        .map(biosFunction)
                        .map(::wrapBios)

            } as Single<PaginatedResult<Identifiable>>

            // Errors are reported and then replaced by an empty stream inside switchMap, so one
            // failed page ends only that request and later state changes still load.
            itemSource.withLoadingSingle()
                .toObservable()
                .doOnError(::handleItemsLoadError)
                .onErrorResumeNext(Observable.empty<PaginatedResult<Identifiable>>())
        }
        .doOnNext { data : PaginatedResult<Identifiable> ->
            this.lastResult = data.copy(data = arrayListOf())
            // Stores the paging data without its items for loadNextProfilePage, then merges the
            // new items into itemsRelay.
            itemsRelay.mergeIdentifiableItems(data.data)
        }
        .doOnError(::logObservableError)
        .switchMap{
            // Because itemsRelay is a BehaviorRelay, switching to it at once emits the current
            // merged list and then any later changes.
            itemsRelay
        }
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * For example, an empty teaching page becomes one EmptyListItem with id -1 and kind 3. Page
     * numbers, URLs and from are copied, and the size fields become 1. A page that has items keeps
     * them.
     */
    private fun withEmptyCourseItem(data: PaginatedResult<*>): PaginatedResult<*>{
        val items = data.data.ifEmpty {listOf(EmptyListItem(-1L,languageVars.translate("no_courses_created"),"","",3))}
        return PaginatedResult(
            items.size,
            items.size,
            data.currentPage,
            data.lastPage,
            data.nextPageUrl,
            data.prevPageUrl,
            data.from,
            items.size,
            items
        )
    }

    // An empty page is replaced by a hint item only when the organization has public library settings
    private fun addEmptyStateItems(organization: Organization, data: PaginatedResult<*>) : PaginatedResult<*>{
        // When publicLibrary is null the empty list is kept, so no hint item is shown.
        val publicLibrary = organization.jsonSettings.library
        // With the public library enabled, the hint is kind 1 and points to the public library;
        // when it is disabled, the hint is kind 2 and asks the user to request courses from an
        // admin.
        val items = if (data.data.isEmpty() && publicLibrary != null) {
            when(publicLibrary.isInternal && publicLibrary.isActive){
                true -> listOf(
                    EmptyListItem(
                        -1L,
                        languageVars.translate("no_courses_assigned"),
                        languageVars.translate("go_to_public_library_training"),
                        languageVars.translate("go_to_public_library"),
                        1
                    )
                )
                false -> listOf(
                    EmptyListItem(
                        -1L,
                        languageVars.translate("no_courses_assigned"),
                        languageVars.translate("contact_admin"),
                        languageVars.translate("request_courses"),
                        2
                    )
                )
            }
        } else data.data
        // The first field always equals items.size: when the page is empty, items is either the
        // single hint or the same empty list.
        return PaginatedResult(
            if (data.data.isEmpty()) items.size else data.data.size,
            items.size,
            data.currentPage,
            data.lastPage,
            data.nextPageUrl,
            data.prevPageUrl,
            data.from,
            items.size,
            items
        )
    }

    /**
     * Copies page, sort, search, direction and filter from the state and leaves the first
     * parameter null; the organization is carried alongside so the LEARNING branch can build its
     * empty-state item.
     */
    private fun buildProfileRequest(
        requestState: ProfileRequestState,
        organization: Organization
    ): Pair<Organization, RequestQueryParameters> {
        return Pair(
            organization,
            RequestQueryParameters(
                null,
                requestState.page,
                requestState.sortMode,
                requestState.searchQuery,
                requestState.sortDirection,
                requestState.filter
            )
        )
    }

    /**
     * The three error handlers all delegate to postError, so each load path reports errors the
     * same way.
     */
    private fun handleItemsLoadError(it: Throwable) {
        postError(it)
    }

    private fun handleCounterLoadError(it: Throwable) {
        postError(it)
    }

    private fun handleOrganizationsLoadError(it: Throwable) {
        postError(it)
    }

    /**
     * Only logs, under the "ObservableError" tag; errors from the inner requests never get this
     * far because onErrorResumeNext catches them first.
     */
    private fun logObservableError(it: Throwable) {
        Log.e("ObservableError", "bindToContent: ", it)
    }

}
