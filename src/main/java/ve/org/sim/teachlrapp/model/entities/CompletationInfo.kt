/*
 * The user's progress in a course (the course pivot): completation is the percentage done.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import java.util.Date

data class CompletationInfo(
    val id: Long,
    val userId: Long,
    val completation: Double?,
    val isCompleted: Boolean?,
    val completedAt: Date?
) : Serializable
