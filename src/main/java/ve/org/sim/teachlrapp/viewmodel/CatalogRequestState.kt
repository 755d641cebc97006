/*
 * Holds the page, refresh flag, sort mode and direction, state filter and search text of one
 * catalog request.
 */
package ve.org.sim.teachlrapp.viewmodel

import ve.org.sim.teachlrapp.model.repository.course.CourseRepository

data class CatalogRequestState(
    val page: Int,
    val forceRefresh: Boolean,
    val sortMode: CourseRepository.Sort,
    val sortDirection: CourseRepository.SortDirection,
    val filter: String,
    val searchQuery: String
)
