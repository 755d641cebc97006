/*
 * Bundles page, refresh flag, optional search text and sort settings for one library catalog
 * request.
 */
package ve.org.sim.teachlrapp.viewmodel

import ve.org.sim.teachlrapp.model.repository.course.CourseRepository

data class LibraryCatalogRequest(
    val page: Int,
    val reload: Boolean,
    val query: String?,
    val sortBy: CourseRepository.Sort,
    val sortDirection: CourseRepository.SortDirection
)
