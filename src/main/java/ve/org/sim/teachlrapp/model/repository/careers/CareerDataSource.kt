/*
 * Marker type for career repositories; it declares no members.
 */
package ve.org.sim.teachlrapp.model.repository.careers

interface CareerDataSource
