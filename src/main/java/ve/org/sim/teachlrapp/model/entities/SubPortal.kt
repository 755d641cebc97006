/*
 * A sub-portal of a multi-portal organization; the list shows its name.
 */
package ve.org.sim.teachlrapp.model.entities

data class SubPortal(val id: Long, val headline: String?, val name: String, val domain: String) {
    override fun toString() = name
}
