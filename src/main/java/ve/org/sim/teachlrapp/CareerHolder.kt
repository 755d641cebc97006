/*
 * Keeps up to ten recent careers in memory, so a screen can pass a career id to the next one and
 * the next one can look the career up.
 */
package ve.org.sim.teachlrapp

import android.util.LruCache
import ve.org.sim.teachlrapp.model.entities.Career

object CareerHolder {

    private val careers = LruCache<Long, Career>(10)

    fun putCareer(career: Career) {
        careers.put(career.id, career)
    }

    fun findCareer(id: Long): Career? = careers[id]
}
