/*
 * Tracking of one SCORM (v1) file for the user: its identifier and status.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable

data class ScormVar(val identifier: String, val status: ScormFileStatus?) : Serializable
