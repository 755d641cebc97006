package ve.org.sim.teachlrapp.model.entities

/**
 * Holds the identifiers of the users to enroll.
 *
 * @param userIds identifiers of the enrolled users
 */
class UserEnroll(private val userIds: List<*>) {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is UserEnroll) return false
        return userIds == obj.userIds
    }

    override fun hashCode(): Int = userIds.hashCode()

    override fun toString(): String = "UserEnroll(userIds=$userIds)"
}
