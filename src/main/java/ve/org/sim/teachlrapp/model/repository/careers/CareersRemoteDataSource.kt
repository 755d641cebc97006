/*
 * Declares the remote career operations that CareerRemoteDataSourceImpl implements and
 * CareerRepository calls. Reads return untyped Single<Any> results. State changes return either a
 * response Single or, for course assignment, a Completable.
 */
package ve.org.sim.teachlrapp.model.repository.careers

import io.reactivex.Completable
import io.reactivex.Single
import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.remote.PaginatedResult

interface CareersRemoteDataSource {
    fun fetchCareers(
        page: Int,
        sortDirection: String,
        search: String?,
    ): Single<PaginatedResult<Career>>

    fun fetchCareerBySlug(slug: String): Single<DataResponse<Career>>
    fun fetchCareerById(careerId: Long): Single<DataResponse<Career>>

    /**
     * sortedBy supplies the sort key and dord supplies the direction, as two separate arguments.
     */
    fun fetchCategoryCareers(
        category: Category,
        page: Int,
        sortedBy: Sorter,
        searchString: String?,
        dord: String,
    ): Single<PaginatedResult<Career>>

    fun fetchCareerSummary(slug: String): Single<DataResponse<Career>>
    fun changeCareerState(
        userId: Long,
        careerId: Long,
        action: String
    ): Single<Any>

    fun assignCourses(
        userId: Long,
        careerId: Long,
        courses: List<Course>
    ): Completable
}
