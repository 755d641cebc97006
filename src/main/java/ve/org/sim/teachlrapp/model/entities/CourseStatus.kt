/*
 * Ties each course state code to a background colour resource, a text colour resource and a
 * language key, for styling and labelling a course.
 */
package ve.org.sim.teachlrapp.model.entities

import com.academiaccu.R

/**
 * value holds the state code as a string, and backgroundColor and textColor are resource ids.
 */
enum class CourseStatus(val value: String, val backgroundColor: Int, val textColor: Int, val languageVar: String) {
    DRAFT("0", R.color.draft_course_background, R.color.active_course_text, "draft"),
    PENDING("1", R.color.pending_course_background, R.color.inactive_course_text, "pending"),
    ACTIVE("2", R.color.active_course_background, R.color.active_course_text, "active"),
    /**
     * Uses the same colours as PENDING, so only the language key tells these two states apart.
     */
    DEACTIVATED("3", R.color.pending_course_background, R.color.inactive_course_text, "deactivated"),
    /**
     * These two states use negative codes.
     */
    PURCHASED("-1", R.color.purchased_course_background, R.color.active_course_text, "purchased"),
    EXPIRED("-2", R.color.expired_course_background, R.color.active_course_text, "expired"),
    /**
     * Empty code and key with 0 for both colours, used where no state applies.
     */
    NONE("", 0, 0, "")
}
