/*
 * A file attached to an assignment or to one of its replies.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import ve.org.sim.teachlrapp.core.model.Identifiable

data class AssignmentAttachment(override val id: Long, val name: String?, val url: String) : Identifiable, Serializable
