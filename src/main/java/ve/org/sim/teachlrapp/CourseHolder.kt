/*
 * Keeps up to ten recent courses in memory, so a screen can pass a course id to the next one and
 * the next one can look the course up.
 */
package ve.org.sim.teachlrapp

import android.util.LruCache
import ve.org.sim.teachlrapp.model.entities.Course

object CourseHolder {

    private val courses = LruCache<Long, Course>(10)

    fun put(course: Course) {
        courses.put(course.id, course)
    }

    fun get(id: Long): Course? = courses[id]
}
