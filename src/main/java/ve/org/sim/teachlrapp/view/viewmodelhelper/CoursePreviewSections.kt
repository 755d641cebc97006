/*
 * Course preview sections, each with a key string and an id taken from its position.
 */
package ve.org.sim.teachlrapp.view.viewmodelhelper

import ve.org.sim.teachlrapp.core.model.Identifiable

enum class CoursePreviewSections(val languageKey: String): Identifiable {
    DETAILS("details"),
    REVIEWS("reviews"),
    INSTRUCTORS("instructors"),
    ANNOUNCEMENTS("announcements"),
    QUESTIONS("questions"),
    ATTACHMENTS("files")
    ;

    /**
     * DETAILS gets id 0 and ATTACHMENTS gets 5, so reordering the entries changes every id.
     */
    override val id: Long
        get() = ordinal.toLong()
}
