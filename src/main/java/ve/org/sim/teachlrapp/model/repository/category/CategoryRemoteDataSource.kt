/*
 * Contract for fetching all categories remotely as one asynchronous result of unspecified type.
 */
package ve.org.sim.teachlrapp.model.repository.category

import io.reactivex.Single

interface CategoryRemoteDataSource {
    fun getAll(): Single<*>
}
