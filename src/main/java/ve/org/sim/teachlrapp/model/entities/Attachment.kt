/*
 * A file attached to a course or lesson.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import ve.org.sim.teachlrapp.core.model.Identifiable

data class Attachment(override val id: Long, val name: String, val url: String) : Identifiable, Serializable
