/*
 * Holds the page, refresh flag, sort mode and direction, state filter and search text of one
 * catalog request.
 */
package ve.org.sim.teachlrapp.viewmodel

import ve.org.sim.teachlrapp.model.repository.course.CourseRepository

data class CatalogRequestState(
    val currentPage: Int,
    val forceUpdate: Boolean,
    val sortMode: CourseRepository.Sort,
    val sortDirection: CourseRepository.SortDirection,
    val stateFilter: String,
    val searchQuery: String
)
