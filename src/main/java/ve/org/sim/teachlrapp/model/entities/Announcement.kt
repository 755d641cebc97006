/*
 * An announcement an instructor posted in a course.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable

data class Announcement(
    override val id: Long,
    val title: String?,
    val description: String?,
    val createdAt: Date?
) : Identifiable, Serializable
