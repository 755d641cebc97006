/*
 * Two row kinds, header and data, declared as plain enum constants.
 */
package ve.org.sim.teachlrapp.core.view

enum class RowType {
    HEADER, DATA
}
