/*
 * Describes one adapter row with its type, untyped payload, optional header, and mutable
 * expansion, lesson-lock and availability-date state.
 */
package ve.org.sim.teachlrapp.core.view

import java.io.Serializable
import java.util.Date

import ve.org.sim.teachlrapp.core.model.Identifiable

data class AdapterRow<T>(override val id: Long, val type: RowType, val data: Any?, val header: String?, var isRowExpanded: Boolean = false, var chapterAvailableAt: Date? = null, var disableLesson: Boolean = false, var lessonAvailableAt: Date? = null) : Identifiable, Serializable
