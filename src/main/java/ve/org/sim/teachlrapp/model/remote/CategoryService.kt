/*
 * Retrofit endpoint for the organization's course and career categories.
 */
package ve.org.sim.teachlrapp.model.remote

import io.reactivex.Single
import retrofit2.http.GET
import ve.org.sim.teachlrapp.model.entities.Category

interface CategoryService {

    @GET("[domain]/categories")
    fun getCategories(): Single<List<Category>>
}
