/*
 * A certificate or diploma the user earned; its id or slug opens it on the organization's site.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable

data class Certificate(val id: Long?, val slug: String?) : Serializable
