/*
 * Body answering one assessment question: the answer (JSON text of the chosen options or the
 * written text) and the seconds spent on it.
 */
package ve.org.sim.teachlrapp.model.entities

data class AssessmentAnswer(val answer: String, val time: Int)
