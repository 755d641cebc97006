/*
 * One entry of a user's education.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import ve.org.sim.teachlrapp.core.model.Identifiable

/**
 * Holds one education entry, with start and end kept as the server's text; every field except id
 * may be null.
 */
data class Academic(
    override val id: Long,
    val institution: String?,
    val degree: String?,
    val start: String?,
    val end: String?
) : Identifiable, Serializable
