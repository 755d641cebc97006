/*
 * Empty contract implemented by OrganizationRepository for organization data.
 */
package ve.org.sim.teachlrapp.model.repository.company

interface OrganizationDataSource {
}
