/*
 * A badge of a career or earned by a user.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import ve.org.sim.teachlrapp.core.model.Identifiable

data class Badge(
    override val id: Long,
    val name: String?,
    val image: String?,
    val description: String?
) : Identifiable, Serializable
