/*
 * Bundles page, refresh flag, optional search text and sort settings for one library catalog
 * request.
 */
package ve.org.sim.teachlrapp.viewmodel

import ve.org.sim.teachlrapp.model.repository.course.CourseRepository

data class LibraryCatalogRequest(
    val currentPage: Int,
    val forceUpdate: Boolean,
    val searchQuery: String?,
    val sortMode: CourseRepository.Sort,
    val sortDirection: CourseRepository.SortDirection
)
