/*
 * Declares an empty contract that CategoryRepository implements for category data.
 */
package ve.org.sim.teachlrapp.model.repository.category

interface CategoryDataSource {
}
