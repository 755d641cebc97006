/*
 * An answer to a course, lesson or forum question.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.remote.RemoteUser

data class Answer(
    override val id: Long,
    val answer: String?,
    val userId: Long,
    val user: RemoteUser?,
    val createdAt: Date?
) : Identifiable, Serializable
