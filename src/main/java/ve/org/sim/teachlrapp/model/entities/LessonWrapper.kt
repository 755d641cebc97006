/*
 * Wraps a Lesson together with its availability date, a disabled flag and LanguageVars to produce
 * display strings and flags for that lesson. Every getter recomputes from the wrapped lesson on
 * each read, and only lessonType is fixed at construction, from lesson.detailType. When lang is
 * null, each translated piece is formatted as the text null instead of failing.
 */
package ve.org.sim.teachlrapp.model.entities

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.extensions.toPlainText

/**
 * Helper class that derives the display texts and flags
 * of a lesson
 */
class LessonWrapper internal constructor(private val lesson: Lesson, private val chapterAvailableAt: Date?, private val disableLesson: Boolean, private val lessonAvailableAt: Date?, private var lang: LanguageVars?) {
    private val lessonType: LessonType? = lesson.detailType

    //optional
    val availabilityText: String?
        get() {
            var availabilityTxt: String? = null
            if (lessonAvailableAt != null) {
                availabilityTxt = String.format(Locale.getDefault(),
                        "%s %s", lang?.translate("available_on"),
                        DateFormat.getDateInstance(DateFormat.SHORT).format(lessonAvailableAt))
            }

            return availabilityTxt

        }

    val descriptionText: String
        get() = (lesson.lessonDetail.description ?: "").toPlainText()

    /**
     * Joins the type label and, for lectures only, an attachment count with a space. Three
     * attachments give "<label>  | 3 <files_attached text>", and one uses the singular key. Zero
     * or null attachments, or any other type, leave a trailing space.
     */
    val lessonLabel: String
        get() {
            val typeText = if (lang != null) lesson.getLabel(lang!!) else null
            var fileCountText = ""
            if (lessonType === LessonType.LECTURE) {
                val attachments = lesson.lessonDetail.attachments
                if (attachments != null) {
                    val size = attachments.size

                    if (size == 1) {
                        fileCountText = " | " + size + " " + lang?.translate("file_attached")
                    } else if (size > 1) {
                        fileCountText = " | " + size + " " + lang?.translate("files_attached")
                    }
                }
            }

            return "$typeText $fileCountText"
        }

    val hasLessonAvailableAt: Boolean
        get() = lessonAvailableAt != null

    val iconRes: Int
        get() = lesson.iconRes

    /**
     * Puts lesson.progress and a space before the title. Videoconferences use the topic instead,
     * and other lessons with an empty title fall back to the "new_lesson" text.
     */
    val titleText: String
        get() {
            val titleText: String? = if (lessonType === LessonType.VIDEOCONFERENCE) {
                lesson.lessonDetail.topic
            } else {
                val lessonTitle = lesson.lessonDetail.title
                if(lessonTitle.isEmpty()) lang?.translate("new_lesson") else lessonTitle
            }

            return lesson.progress.toString() + " " + titleText
        }

    val isRestricted: Boolean
        get() = lesson.isDownloadable

    val completionPercent: Int
        get() = lesson.completionPercent

    val isDisabled: Boolean
        get() = disableLesson
}
