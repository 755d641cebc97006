/*
 * Lists the two visit kinds and the wire tag each one sends.
 */
package ve.org.sim.teachlrapp.model.remote

enum class VisitType(val tag: String) {
    VISIT("visit"),
    TIME("time")
}
