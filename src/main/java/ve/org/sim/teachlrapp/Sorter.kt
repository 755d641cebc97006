/*
 * Contract for a sort option: its sort key (the field sorted on) and a label, which every sort
 * fills with its direction ("asc" or "desc").
 */
package ve.org.sim.teachlrapp

interface Sorter {
    val label: String
    val sortKey: String
}
