/*
 * Anything listed by id: adapters and list merges compare items by it.
 */
package ve.org.sim.teachlrapp.core.model

interface Identifiable {
    val id: Long
}
