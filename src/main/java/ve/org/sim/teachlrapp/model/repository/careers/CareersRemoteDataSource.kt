/*
 * Declares the remote career operations that CareerRemoteDataSourceImpl implements and
 * CareerRepository calls. Reads return untyped Single<Any> results. State changes return either a
 * response Single or, for course assignment, a Completable.
 */
package ve.org.sim.teachlrapp.model.repository.careers

import io.reactivex.Completable
import io.reactivex.Single
import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.Course

interface CareersRemoteDataSource {
    fun fetchCareers(
        page: Int,
        sortDirection: String,
        search: String?,
    ): Single<Any>

    fun fetchCareerBySlug(slug: String): Single<Any>
    fun fetchCareerById(careerId: Long): Single<Any>

    /**
     * sortedBy supplies the sort key and dord supplies the direction, as two separate arguments.
     */
    fun fetchCategoryCareers(
        category: Category,
        page: Int,
        sortedBy: Sorter,
        searchString: String?,
        dord: String,
    ): Single<Any>

    fun fetchCareerSummary(slug: String): Single<Any>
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
