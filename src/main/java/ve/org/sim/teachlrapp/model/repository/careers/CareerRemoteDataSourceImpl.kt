/*
 * Implements the career remote calls by forwarding each one to CareerService and choosing the
 * scheduler its request subscribes on. Responses pass through untyped as Single<Any>, except
 * course assignment, which yields a Completable. Category queries expand the Category into two
 * query values and the Sorter into its sort key before calling the service.
 */
package ve.org.sim.teachlrapp.model.repository.careers

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.remote.DataResponse
import ve.org.sim.teachlrapp.model.remote.PaginatedResult
import ve.org.sim.teachlrapp.model.remote.CareerAssignationParams
import ve.org.sim.teachlrapp.model.remote.CareerService

class CareerRemoteDataSourceImpl(private val careerService: CareerService) :
    CareersRemoteDataSource {
    override fun fetchCareers(page: Int, sortDirection: String, search: String?): Single<PaginatedResult<Career>> {
        // A null search is passed straight to the service.
        return careerService.getCareers(page, sortDirection, search).subscribeOn(Schedulers.io())
    }

    override fun fetchCareerBySlug(slug: String): Single<DataResponse<Career>> {
        return careerService.getCareerBySlug(slug).subscribeOn(Schedulers.io())
    }

    override fun fetchCareerById(careerId: Long): Single<DataResponse<Career>> {
        return careerService.getCareerById(careerId).subscribeOn(Schedulers.io())
    }

    override fun fetchCategoryCareers(
        category: Category,
        page: Int,
        sortedBy: Sorter,
        searchString: String?,
        dord: String,
    ): Single<PaginatedResult<Career>> {
        // queryParams returns a pair. Its first and second values are sent, in that order, right
        // after the sort key.
        val code = category.queryParams()
        return careerService.getCategoryCareers(
            page,
            sortedBy.sortKey,
            code.first,
            code.second,
            searchString,
            dord
        ).subscribeOn(Schedulers.io())
    }


    /**
     * The summary is looked up by slug and returned as the raw response.
     */
    override fun fetchCareerSummary(slug: String): Single<DataResponse<Career>> {
        return careerService.getCareerSummary(slug).subscribeOn(Schedulers.io())
    }

    override fun changeCareerState(userId: Long, careerId: Long, action: String): Single<Any> {
        // the remaining service parameters keep their defaults
        return careerService.updateCareerState(userId, action = action, careerId = careerId)
            .subscribeOn(Schedulers.io())
    }

    override fun assignCourses(
        userId: Long,
        careerId: Long,
        courses: List<Course>
    ): Completable {
        // Only course ids are sent, so any other Course fields play no part in the assignment. An
        // empty list still makes the call, with no ids.
        val courseIds = courses.map { it.id }
        // fromCourseIds wraps the id list into the request body the service expects.
        return careerService.assignCourses(userId, careerId, CareerAssignationParams.fromCourseIds(courseIds))
            .subscribeOn(Schedulers.io())
    }
}
