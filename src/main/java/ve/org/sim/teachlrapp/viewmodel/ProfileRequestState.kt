package ve.org.sim.teachlrapp.viewmodel

import ve.org.sim.teachlrapp.model.repository.course.CourseRepository

/**
 * Data class representing the state parameters for profile requests.
 * Contains all the parameters needed for pagination, search, sorting and filtering operations.
 */
data class ProfileRequestState(
    val page: Int,
    val forceRefresh: Boolean,
    val searchQuery: String,
    val sortMode: CourseRepository.Sort,
    val sortDirection: CourseRepository.SortDirection,
    val filter: String,
)
