/*
 * A BioItem that carries an id and an untyped list of academics.
 */
package ve.org.sim.teachlrapp.model.entities

class EducationInfo(override val id: Long, val academics: List<*>) : BioItem()
