/*
 * Sorts CourseTypeSection values by ascending order, so a section with order 1 comes before one
 * with order 3.
 */
package ve.org.sim.teachlrapp.view.fragments

import ve.org.sim.teachlrapp.view.fragments.ProfileFragment.CourseTypeSection

class CourseTypeSectionComparator : Comparator<CourseTypeSection> {

    override fun compare(a: CourseTypeSection, b: CourseTypeSection): Int = compareValues(a.order, b.order)

}
