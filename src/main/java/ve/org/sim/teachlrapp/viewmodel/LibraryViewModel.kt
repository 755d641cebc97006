/*
 * Backs a course library screen with two paging paths that share the current organization and
 * user. The first keeps a LibraryCatalogRequest that the search, sort and scroll methods replace.
 * Each change is pushed through requestRelay, and the four getXCatalog calls read that same
 * request, fetch one page for the current organization and record its last page, which
 * loadNextPage checks before moving on. The second, built by buildCourseStream, merges relays for
 * category, page, sort, query and loading into debounced category requests, stamps each course
 * with the user id and appends it to one growing list. Reset methods set the page back to 1 and
 * clear stored paging state, so the following requests start over.
 */
package ve.org.sim.teachlrapp.viewmodel

import android.view.View
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function5
import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.extensions.setIfChanged
import ve.org.sim.teachlrapp.extensions.appendItems
import ve.org.sim.teachlrapp.extensions.clearList
import ve.org.sim.teachlrapp.extensions.increment
import ve.org.sim.teachlrapp.http.RequestQueryParameters
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.CourseraCatalog
import ve.org.sim.teachlrapp.model.entities.GetAbstractCatalog
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.UbitsCatalog
import ve.org.sim.teachlrapp.model.entities.UdemyCatalog
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.entities.UserEnroll
import ve.org.sim.teachlrapp.model.remote.PaginatedResult
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import java.util.concurrent.TimeUnit

class LibraryViewModel(
        application: TeachlrApp,
        private val courseRepository: CourseRepository,
        private val organizationRepository: OrganizationRepository,
        private val authRepository: AuthRepository
) : AppViewModel(application, organizationRepository) {
    /**
     * Exposed unchanged by getUserFlowable; buildCourseStream observes the repository separately.
     */
    private val userFlowable: Flowable<User> = authRepository.observeUser()
    /**
     * Combined into the course stream only as a trigger: its value is ignored, but each change
     * re-emits the current request.
     */
    private val isLoading: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    /**
     * Search text for the course stream; blank text is sent to the repository as a null query.
     */
    private val searchQuery: BehaviorRelay<String> = BehaviorRelay.createDefault("")
    /**
     * Starts at the all-categories entry, and updateSearchQuery sets it back there.
     */
    private val category: BehaviorRelay<Category> = BehaviorRelay.createDefault(CategoriesViewModel.getAll())
    /**
     * Page of the course stream, counted from 1; checkNextPage raises it and resetResults puts it
     * back to 1.
     */
    private val currentPage: BehaviorRelay<Int> = BehaviorRelay.createDefault(1)
    private val sortMode: BehaviorRelay<CourseRepository.Sort> = BehaviorRelay.createDefault(CourseRepository.Sort.TITLE_ASC)
    /**
     * Holds View visibility constants so the view can apply them to the search field directly.
     */
    private val searchVisibility: BehaviorRelay<Int> = BehaviorRelay.createDefault(View.GONE)
    /**
     * Courses gathered across pages; the course stream appends each page here and re-emits the
     * whole list.
     */
    private val courses: BehaviorRelay<List<Course>> = BehaviorRelay.createDefault(ArrayList())

    /**
     * Last category page with its data emptied, so only paging info such as lastPage is kept; null
     * until a response arrives or after a reset.
     */
    private var currentResult: PaginatedResult<Course>? = null
    /**
     * Last page reported by the newest catalog response; 0 until one arrives, which keeps
     * loadNextPage from advancing.
     */
    private var catalogLastPage = 0
    /**
     * Current catalog query, replaced by copy on each change and read by all four getXCatalog
     * methods.
     */
    private var catalogRequest = LibraryCatalogRequest(
        page = 1,
        reload = false,
        query = "",
        sortBy = CourseRepository.Sort.TITLE_ASC_CATALOG,
        sortDirection = CourseRepository.SortDirection.ASC
    )
    /**
     * Replays the newest request to each new subscriber of catalogRequests.
     */
    private val requestRelay: BehaviorRelay<LibraryCatalogRequest> = BehaviorRelay.createDefault(catalogRequest)
    private val catalogItems: BehaviorRelay<List<Any>> = BehaviorRelay.createDefault(ArrayList())
    private val refreshTrigger: BehaviorRelay<Any> = BehaviorRelay.create()

    /**
     * Posts any error for the view and still passes it on to the subscriber.
     */
    fun fetchOrganizations(): Single<*> {
        return organizationRepository.getOrganizations()
            .doOnError { postError(it) }
    }

    /**
     * Fails as an error Single when no organization is selected, so callers handle it like a
     * failed request.
     */
    fun getAbstractCatalog(): Single<GetAbstractCatalog> {
        val organization: Organization? = organizationRepository.getCurrentOrganization()
        if (organization != null) {
            val parameters = RequestQueryParameters(
                null, catalogRequest.page, catalogRequest.sortBy,
                catalogRequest.query, catalogRequest.sortDirection
            )
            // The initial request sets a sort and applySortMode passes a non-null one, so this
            // assertion holds for requests built here.
            val sorter: Sorter = parameters.sortBy!!
            // The response's lastPage is stored for loadNextPage; for example lastPage 3 lets the
            // page rise from 1 to 3 and no further.
            return applySchedulers(
                courseRepository.getOrgPage(
                    organization.id.toLong(), parameters.page, sorter.sortKey,
                    parameters.sortDirection!!.getValue(), parameters.query
                )
            ).doOnSuccess { catalogLastPage = it.lastPage }
        }
        return Single.error(Throwable("Error with organization"))
    }

    /**
     * Same flow as getAbstractCatalog, calling getOrgCatalog on the repository.
     */
    fun getCourseraCatalog(): Single<CourseraCatalog> {
        val organization: Organization? = organizationRepository.getCurrentOrganization()
        if (organization != null) {
            val parameters = RequestQueryParameters(
                null, catalogRequest.page, catalogRequest.sortBy,
                catalogRequest.query, catalogRequest.sortDirection
            )
            val sorter: Sorter = parameters.sortBy!!
            return applySchedulers(
                courseRepository.getOrgCatalog(
                    organization.id.toLong(), parameters.page, sorter.sortKey,
                    parameters.sortDirection!!.getValue(), parameters.query
                )
            ).doOnSuccess { catalogLastPage = it.lastPage }
        }
        return Single.error(Throwable("Error with organization"))
    }

    fun getUserFlowable(): Flowable<User> {
        return userFlowable
    }

    /**
     * Same flow as getAbstractCatalog, calling getOrgNotes on the repository.
     */
    fun getUbitsCatalog(): Single<UbitsCatalog> {
        val organization: Organization? = organizationRepository.getCurrentOrganization()
        if (organization != null) {
            val parameters = RequestQueryParameters(
                null, catalogRequest.page, catalogRequest.sortBy,
                catalogRequest.query, catalogRequest.sortDirection
            )
            val sorter: Sorter = parameters.sortBy!!
            return applySchedulers(
                courseRepository.getOrgNotes(
                    organization.id.toLong(), parameters.page, sorter.sortKey,
                    parameters.sortDirection!!.getValue(), parameters.query
                )
            ).doOnSuccess { catalogLastPage = it.lastPage }
        }
        return Single.error(Throwable("Error with organization"))
    }

    /**
     * Same flow as getAbstractCatalog, calling getOrgCourses on the repository.
     */
    fun getUdemyCatalog(): Single<UdemyCatalog> {
        val organization: Organization? = organizationRepository.getCurrentOrganization()
        if (organization != null) {
            val parameters = RequestQueryParameters(
                null, catalogRequest.page, catalogRequest.sortBy,
                catalogRequest.query, catalogRequest.sortDirection
            )
            val sorter: Sorter = parameters.sortBy!!
            return applySchedulers(
                courseRepository.getOrgCourses(
                    organization.id.toLong(), parameters.page, sorter.sortKey,
                    parameters.sortDirection!!.getValue(), parameters.query
                )
            ).doOnSuccess { catalogLastPage = it.lastPage }
        }
        return Single.error(Throwable("Error with organization"))
    }

    /**
     * Replaces only the query, keeping sort and direction, and restarts at page 1.
     */
    fun applySearchQuery(query: String) {
        catalogRequest = catalogRequest.copy(query = query)
        requestFirstPage()
    }

    /**
     * Also returns to all categories, so a search covers the whole library; these changes land
     * within one debounce window of the course stream.
     */
    fun updateSearchQuery(query: String) {
        searchQuery.accept(query)
        category.accept(CategoriesViewModel.getAll())
        resetResults()
    }

    fun enrollInCourse(userId: UserEnroll, itemId: Long, orgId: Long, provider: String): Single<*> {
        return courseRepository.enrollUserInCourse(userId, itemId, orgId, provider)
    }

    fun enrollInItem(userId: UserEnroll, itemId: Long, provider: String): Single<*> {
        return courseRepository.unenrollUser(userId, itemId, provider)
    }

    /**
     * Nothing runs until the Completable is subscribed; then loading is flagged and the course
     * stream starts over from page 1.
     */
    fun reload(): Completable {
        return Completable.fromAction {
            isLoading.accept(true)
            resetResults()
        }
    }

    /*
     * Incremental scroll pagination request, call this whenever you want to check if next page should be queried.
     */
    fun loadNextPage() {
        // Advances only while the last response reports more pages, e.g. page 2 of lastPage 4
        // moves to 3; before the first response catalogLastPage is 0, so nothing is requested.
        if (catalogLastPage > catalogRequest.page
                && !isLoading()
        ) {
            catalogRequest = catalogRequest.copy(page = catalogRequest.page + 1)
            // The next page keeps the reload flag of the previous request.
            requestRelay.accept(catalogRequest)
        }
    }

    fun checkNextPage(): Completable {
        return Completable.fromAction {
            val lastResult = currentResult
            if (lastResult != null) {
                // Holds the page last requested, taken as 1 when the relay has no value.
                val nextPage = currentPage.value ?: 1
                // With lastPage 4 and page 2 the page becomes 3, which the course stream turns
                // into a new request; with no stored result nothing happens.
                if (lastResult.lastPage > nextPage
                        && !isLoading()
                ) {
                    currentPage.increment()
                }
            }
        }
    }

    fun getSearchVisibility(): Observable<Int> {
        return searchVisibility
    }

    fun showSearch() {
        searchVisibility.accept(View.VISIBLE)
    }

    /**
     * Clearing a non-empty query refetches page 1; an already empty query only hides the field.
     */
    fun hideSearchClearingQuery() {
        searchVisibility.accept(View.GONE)
        if (catalogRequest.query.isNullOrEmpty()) return
        catalogRequest = catalogRequest.copy(query = "")
        requestFirstPage()
    }

    /**
     * Course-stream counterpart: clears searchQuery and restarts its results, unless the text is
     * already empty.
     */
    fun hideSearchClearingText() {
        searchVisibility.accept(View.GONE)
        val query = searchQuery.value
        if (query == null || query.isEmpty()) {
            return
        }

        searchQuery.accept("")
        resetResults()
    }

    fun applySortMode(sortBy: CourseRepository.Sort) {
        catalogRequest = catalogRequest.copy(sortBy = sortBy)
        // Direction comes from the sort's label by enum name, e.g. a label of asc gives ASC; a
        // label with no matching constant makes valueOf throw.
        catalogRequest = catalogRequest.copy(sortDirection = CourseRepository.SortDirection.valueOf(sortBy.label.uppercase()))
        requestFirstPage()
    }

    /**
     * Deferred until subscribed; restarts the list so pages of the old category are not mixed with
     * the new one.
     */
    fun selectCategory(category: Category): Completable {
        return Completable.fromAction {
            this.category.accept(category)
            resetResults()
        }
    }

    fun selectSortMode(sortBy: CourseRepository.Sort): Completable {
        return Completable.fromAction {
            // resetResults is passed as the callback of setIfChanged.
            sortMode.setIfChanged(sortBy) {
                resetResults()
            }
        }
    }

    fun buildCourseStream(): Observable<List<Course>> {
        val userO: Observable<User> = authRepository.observeUser().toObservable()
                .doOnNext { println("debug: user changed") }
        val queryO: Observable<String> = searchQuery
                .distinctUntilChanged()
                .doOnNext { println("debug: searchQuery changed") }
        val pageO: Observable<Int> = currentPage
                .distinctUntilChanged()
                .doOnNext { println("debug: currentPage changed") }
        val catO: Observable<Category> = category
                .distinctUntilChanged()
                .doOnNext { println("debug: category changed") }
        val smO: Observable<CourseRepository.Sort> = sortMode
                .distinctUntilChanged()
                .doOnNext { println("debug: sortMode changed") }

        // combineLatest emits once every source has a value, which the relay defaults give at
        // once, then on each change. The 200 ms debounce merges bursts such as updateSearchQuery,
        // which changes query, category and page together, into one request.
        val catalogRequestO: Observable<RequestQueryParameters> = Observable.combineLatest(
            catO, pageO, smO, queryO, isLoading,
            Function5 { categorySelected: Category, page: Int, sortMode: CourseRepository.Sort, searchQuery: String, _: Boolean -> RequestQueryParameters(
                category = categorySelected,
                page = page,
                sortBy = sortMode,
                query = if (searchQuery.isNotBlank() && searchQuery.isNotEmpty()) searchQuery else null
            ) }
        )
                .debounce(200, TimeUnit.MILLISECONDS)
                .doOnNext {
                    println("performing new search")
                }

        // flatMap lets overlapping requests all complete; a failed request is posted and replaced
        // by an empty stream, so later requests still run.
        val onlineCoursesO: Observable<List<Course>> = catalogRequestO.flatMap {
            applySchedulers(
                    courseRepository.getCoursesByCategory(
                            it.category!!, it.page, it.sortBy!!,
                            it.query, it.sortBy.label
                    )
            )
                    .toObservable()
                    .doOnError { postError(it) }
                    .onErrorResumeNext(Observable.empty())
        }
                .flatMap { result: PaginatedResult<Course> ->
                    currentResult = result.copy(data = ArrayList())
                    // Takes the current user once per page and writes its id into every course
                    // before the page is passed on.
                    userO.take(1).flatMap { user ->
                        for (course in result.data) {
                            course.currentUserId = user.id
                        }
                        Observable.just(result.data)
                    }
                }
                .doOnNext { it -> courses.appendItems(it) }
                // switchMap keeps one subscription to the accumulated list, whatever the page count.
                .switchMap {
                    courses
                }

        return onlineCoursesO
    }


    /** Each catalog page asked for: the first after a reload, search or sort, then the next ones. */
    fun catalogRequests(): Observable<LibraryCatalogRequest> = requestRelay

    /**
     * Clears paging state so loadNextPage waits for the new first response, and marks the request
     * as a reload.
     */
    private fun requestFirstPage() {
        currentResult = null
        catalogLastPage = 0
        catalogRequest = catalogRequest.copy(page = 1, reload = true)
        requestRelay.accept(catalogRequest)
    }

    /**
     * Clearing courses before page 1 arrives keeps new results from being appended after old ones;
     * currentPage only re-triggers the stream if it was not already 1, because of
     * distinctUntilChanged.
     */
    private fun resetResults() {
        currentResult = null
        currentPage.accept(1)
        courses.clearList()
    }
}
