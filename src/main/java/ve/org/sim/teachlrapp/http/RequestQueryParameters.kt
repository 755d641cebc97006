/*
 * One page request of a course or career list: category, page, sort, search text, direction and
 * filter.
 */
package ve.org.sim.teachlrapp.http

import ve.org.sim.teachlrapp.Sorter
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository

data class RequestQueryParameters(
    val category: Category?,
    val page: Int,
    val sortBy: Sorter?,
    val query: String?,
    val sortDirection: CourseRepository.SortDirection? = null,
    val filter: String? = null
)
