/*
 * A chapter of a course: its lessons in order, and the date it opens when scheduled.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import java.util.Date

/** Every chapter item is a lesson. */
typealias ChapterItem = Lesson

data class Chapter(
    val id: Long,
    val title: String,
    val lessons: List<Lesson>,
    val availableAt: Date?
) : Serializable {
    val items: List<ChapterItem>
        get() = lessons
}
