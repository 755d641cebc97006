/*
 * Exposes remote categories to callers and delivers the results on the Android main thread.
 */
package ve.org.sim.teachlrapp.model.repository.category

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class CategoryRepository(
    private val remoteDataSource: CategoryRemoteDataSource
) : CategoryDataSource {


    /**
     * The upstream already subscribes on IO, so only the delivery thread changes here.
     */
    fun getAllOnMainThread() =
        remoteDataSource.getAll()
            .observeOn(AndroidSchedulers.mainThread())

}
