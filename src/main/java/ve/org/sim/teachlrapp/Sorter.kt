/*
 * Contract for a sort option: a display label and its sort key.
 */
package ve.org.sim.teachlrapp

interface Sorter {
    val label: String
    val sortKey: String
}
