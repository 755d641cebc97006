/*
 * Exposes the career remote calls with results delivered on the Android main thread; each method
 * forwards its arguments unchanged and adds observeOn. It also defines the sort options. Sort
 * pairs a server sort key with its direction and implements Sorter. SortDirection holds the two
 * direction strings.
 */
package ve.org.sim.teachlrapp.model.repository.careers

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.remote.PaginatedResult

class CareerRepository(private val remote: CareersRemoteDataSource) :
    CareerDataSource {
    fun getCareerById(careerId: Long): Single<DataResponse<Career>> =
        remote.fetchCareerById(careerId).observeOn(AndroidSchedulers.mainThread())


    fun fetchCareerSummary(slug: String): Single<DataResponse<Career>> =
        this.remote.fetchCareerSummary(slug).observeOn(AndroidSchedulers.mainThread())

    fun fetchCareerBySlug(slug: String): Single<DataResponse<Career>> {
        return this.remote.fetchCareerBySlug(slug).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchCategoryCareers(
        category: Category,
        page: Int,
        sortedBy: Sorter,
        searchString: String?,
        dord: String,
    ): Single<PaginatedResult<Career>> {
        // The dord value is passed separately from sortedBy, so the direction sent is whatever the
        // caller gives, not the Sort entry's own dord.
        return this.remote.fetchCategoryCareers(category, page, sortedBy, searchString, dord)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun assignCourses(
        userId: Long,
        careerId: Long,
        courses: List<Course>
    ): Completable {
        return remote.assignCourses(userId, careerId, courses)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The action string is sent as given; this class checks none of the values.
     */
    fun changeCareerState(userId: Long, careerId: Long, action: String): Single<Any> =
        remote.changeCareerState(userId, careerId, action)
            .observeOn(AndroidSchedulers.mainThread())

    fun fetchCareers(
        page: Int,
        sortDirection: String,
        search: String?,
    ): Single<PaginatedResult<Career>> {
        return remote.fetchCareers(page, sortDirection, search)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * getSortKey returns key and getLabel returns dord. For example, POPULARITY gives
     * o_students_number and desc, while NAME gives o_name and asc.
     */
    enum class Sort(val key: String, val dord: String) : Sorter {
        NAME("o_name", "asc"),
        POPULARITY("o_students_number", "desc"),
        ADDED_RECENTLY("o_created_at", "desc");

        override val sortKey: String
            get() = key

        override val label: String
            get() = dord

    }

    /**
     * The value strings match the dord strings used by the Sort entries.
     */
    enum class SortDirection(val value: String) {
        ASC("asc"),
        DESC("desc")
    }
}
