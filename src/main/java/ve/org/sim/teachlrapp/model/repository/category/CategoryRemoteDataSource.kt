/*
 * Contract for fetching all categories remotely as one asynchronous result of unspecified type.
 */
package ve.org.sim.teachlrapp.model.repository.category

import io.reactivex.Single
import ve.org.sim.teachlrapp.model.entities.Category

interface CategoryRemoteDataSource {
    fun getAll(): Single<List<Category>>
}
