/*
 * Groups the memberships of four course providers; each one is nullable, so any provider can be
 * missing while the others are set.
 */
package ve.org.sim.teachlrapp.model.remote

import ve.org.sim.teachlrapp.model.entities.CourseProviderMembership

data class MembershipStatus(
        val courseraMembership: CourseProviderMembership?,
        val udemyMembership: CourseProviderMembership?,
        val ubitsMembership: CourseProviderMembership?,
        val getAbstractMembership: CourseProviderMembership?
                           )
