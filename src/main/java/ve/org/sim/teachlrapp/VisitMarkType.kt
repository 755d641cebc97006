/*
 * Visit kinds sent with TimeMarkerHelper's marks; COURSE is its default.
 */
package ve.org.sim.teachlrapp

enum class VisitMarkType {
    COURSE,
    CAREER
}
