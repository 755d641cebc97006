/*
 * One started attempt of an assessment; its id addresses the attempt's questions.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable

data class AssessmentInstance(val id: Long) : Serializable
