/*
 * Reply of an enrolment in a provider's content; callers only read the HTTP status.
 */
package ve.org.sim.teachlrapp.model.entities

data class EnrollmentResponse(val status: String?, val message: String?)
