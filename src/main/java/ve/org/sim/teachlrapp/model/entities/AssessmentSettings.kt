/*
 * Settings of an assessment lesson: how many of its questions one attempt asks.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable

data class AssessmentSettings(val questionSet: Int?) : Serializable
