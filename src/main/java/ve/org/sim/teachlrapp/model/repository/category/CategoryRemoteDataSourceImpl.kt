/*
 * Fetches all categories through CategoryService and moves the request onto the RxJava IO
 * scheduler.
 */
package ve.org.sim.teachlrapp.model.repository.category

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ve.org.sim.teachlrapp.model.remote.CategoryService

class CategoryRemoteDataSourceImpl(
    private val categoryService: CategoryService
) : CategoryRemoteDataSource {



    /**
     * The network call starts on the IO pool when the result is subscribed to.
     */
    override fun getAll() =
        categoryService.getCategories()
            .subscribeOn(Schedulers.io())
}
