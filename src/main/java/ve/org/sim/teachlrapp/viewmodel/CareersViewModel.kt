/*
 * Drives a paginated careers list from relays. Category, page, sort and search changes (each
 * deduplicated) plus a refresh trigger are combined into request parameters, debounced and fetched
 * through the career repository, and each page's items are appended to careersRelay, which is what
 * observeCareers subscribers receive. Setters and requestNextPage only push values into the
 * relays. Whenever a filter changes, resetPaging must run so the page returns to 1 and the
 * accumulated list is cleared before new items arrive. currentResult keeps the last page's paging
 * info and gates requestNextPage.
 */
package ve.org.sim.teachlrapp.viewmodel

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function5
import java.util.concurrent.TimeUnit
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.extensions.appendItems
import ve.org.sim.teachlrapp.extensions.clearList
import ve.org.sim.teachlrapp.extensions.increment
import ve.org.sim.teachlrapp.extensions.isNotBlank
import ve.org.sim.teachlrapp.extensions.setIfChanged
import ve.org.sim.teachlrapp.http.RequestQueryParameters
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.remote.PaginatedResult
import ve.org.sim.teachlrapp.model.repository.careers.CareerRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository

class CareersViewModel(
    application: TeachlrApp,
    organizationRepository: OrganizationRepository,
    private val careerRepository: CareerRepository
) : AppViewModel(application, organizationRepository) {

    private val refreshRelay = BehaviorRelay.createDefault(false)
    private val searchRelay = BehaviorRelay.createDefault("")
    private val categoryRelay = BehaviorRelay.createDefault(CategoriesViewModel.getAll())
    /**
     * Page numbers start at 1; requestNextPage increments this and resetPaging puts it back to 1.
     */
    private val pageRelay = BehaviorRelay.createDefault(1)
    private val sortRelay = BehaviorRelay.createDefault(CareerRepository.Sort.NAME)
    private val pageSizeRelay = BehaviorRelay.createDefault(8)
    private val pageSizes: Observable<Int> = pageSizeRelay
    private val careersRelay = BehaviorRelay.createDefault<List<Any>>(mutableListOf())
    /**
     * Null until the first page of a query arrives and again after resetPaging, so requestNextPage
     * does nothing in between.
     */
    private var currentResult: PaginatedResult<Any>? = null

    fun requestNextPage(): Completable {
        return Completable.fromAction {
            val paginatedResult = currentResult
            if (paginatedResult != null) {
                val currentPage = pageRelay.value ?: 1
                // Advances only while pages remain and no request is in flight: with lastPage 3
                // and page 2 it moves to 3, and at page 3 it does nothing.
                if (paginatedResult.lastPage > currentPage) {
                    if (!isLoading()){
                        pageRelay.increment()
                    }
                }
            }
        }
    }

    fun observeCareers(): Observable<List<Any>> {
        val pageOb = pageRelay.distinctUntilChanged()
        val catOb = categoryRelay.distinctUntilChanged()
        val sortOb = sortRelay.distinctUntilChanged()
        val searchOb = searchRelay.distinctUntilChanged()
        return Observable.combineLatest(
            catOb, pageOb, sortOb, searchOb, refreshRelay,
            buildRequest()
        )
            .switchMap { params ->
                Observable.timer(200, TimeUnit.MILLISECONDS).flatMap { fetchCareers(params) }
            }
            .doOnNext { result ->
                // Keep the paging info only; the items are accumulated in careersRelay
                currentResult = result.copy(data = ArrayList())
                careersRelay.appendItems(result.data)
            }
            // switchMap keeps one subscription to the accumulated list, whatever the page count.
            .switchMap {
                careersRelay
            }
    }

    fun refresh(): Completable {
        return Completable.fromAction {
            // refreshRelay is not deduplicated, so accepting true again re-emits even though the
            // value is unchanged.
            refreshRelay.accept(true)
            resetPaging()
        }
    }

    fun getPageSizes(): Observable<Int> {
        return pageSizes
    }

    fun setSearchQuery(query: String) {
        searchRelay.accept(query)
        // A new query also returns the category to the shared all entry.
        categoryRelay.accept(CategoriesViewModel.getAll())
        resetPaging()
        refreshRelay.accept(true)
    }

    fun collapsePageSize() {
        pageSizeRelay.accept(0)
    }

    fun clearSearch() {
        pageSizeRelay.accept(8)
        // The page size is always restored to 8, but search and paging are reset only when a query
        // was actually set.
        if (!searchRelay.value.isNullOrEmpty()) {
            searchRelay.accept("")
            resetPaging()
        }
    }

    fun setSortIndex(sortIndex: Int): Completable {
        return Completable.fromAction {
            // Index 0 sorts by name, 1 by most recently added, and any other value, negatives
            // included, by popularity.
            val sort = when(sortIndex) {

                0 -> CareerRepository.Sort.NAME

                1 -> CareerRepository.Sort.ADDED_RECENTLY

                else -> CareerRepository.Sort.POPULARITY
            }

            sortRelay.setIfChanged(sort) { resetPaging() }
        }
    }

    private fun resetPaging() {
        currentResult = null
        pageRelay.accept(1)
        careersRelay.clearList()
    }

    private fun buildRequest() = Function5(::combineRequest)

    /**
     * The Boolean from refreshRelay only triggers a new request and is not part of the parameters;
     * a blank search becomes null.
     */
    private fun combineRequest(
        categorySelected: Category,
        pageNumber: Int,
        sortedBy: CareerRepository.Sort,
        search: String,
        unused: Boolean
    ): RequestQueryParameters {
        return RequestQueryParameters(
            categorySelected,
            pageNumber,
            sortedBy,
            search.takeIf { it.isNotBlank() }
        )
    }

    private fun fetchCareers(params: RequestQueryParameters): ObservableSource<PaginatedResult<Any>> {
        // Name sorting is ascending; every other sort is descending.
        val sortDirection = if (params.sortBy == CareerRepository.Sort.NAME)
            CareerRepository.SortDirection.ASC
        else
            CareerRepository.SortDirection.DESC

        return careerRepository.fetchCategoryCareers(
                params.category!!,
                params.page,
                params.sortBy!!,
                params.query,
                sortDirection.value
            )
            .map { @Suppress("UNCHECKED_CAST") (it as PaginatedResult<Any>) }
            .withLoadingSingle()
            .toObservable()
            .doOnError(this::postError)
            .onErrorResumeNext(Observable.empty())
    }
}
