/*
 * The user's record of a lesson (pivot of content and user): its id is the SCORM player id, and
 * scormVars the tracking of each SCORM file.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable

data class ContentUsers(
    val id: Long,
    val userId: Long?,
    val completation: Int?,
    val scormVars: List<ScormVar>?
) : Serializable
