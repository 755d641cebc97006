/*
 * Rows of the profile's Bio tab: the user's details, work experience and education.
 */
package ve.org.sim.teachlrapp.model.entities

import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.remote.RemoteUser
import ve.org.sim.teachlrapp.model.remote.WorkExperience

/**
 * Turns a user into the Bio tab's three rows, in fixed order with ids 1, 2 and 3: details, work
 * experience, then education. The list is typed Any so that rows of different classes can share
 * it.
 */
abstract class BioItem : Identifiable {
    companion object {
        fun fromUser(user: RemoteUser): List<Any> = listOf(
            BioInfo(1, user),
            WorkInfo(2, user.workExperiences),
            EducationInfo(3, user.academics)
        )
    }
}

class BioInfo(override val id: Long, val user: RemoteUser) : BioItem()

class WorkInfo(override val id: Long, val experiences: List<WorkExperience>) : BioItem()
