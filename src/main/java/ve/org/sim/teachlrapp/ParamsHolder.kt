/*
 * Keeps up to ten recent course-view parameter sets in memory so they can be fetched again by
 * course id.
 */
package ve.org.sim.teachlrapp

import android.util.LruCache

import ve.org.sim.teachlrapp.view.activities.CourseViewActivity

/**
 * A simple in-memory cache object that holds [CourseViewActivity.Companion.Params] instances.
 *
 * This singleton provides a mechanism to temporarily store and retrieve [Params] objects
 * using a Least Recently Used (LRU) caching strategy.
 */
object ParamsHolder {

    /**
     * LruCache counts each entry as size 1 by default, so this means ten entries; adding an
     * eleventh evicts the least recently used one.
     */
    private const val CACHE_SIZE = 10

    /** The internal LRU cache that stores the [Params] instances, keyed by course ID. */
    private val paramsCache = LruCache<Long, CourseViewActivity.Companion.Params>(CACHE_SIZE)

    /**
     * Caches a [Params] instance.
     *
     * @param params The [Params] object to be stored in the cache.
     */
    fun cacheParams(params: CourseViewActivity.Companion.Params) {
        // A second put for the same course id replaces the earlier Params.
        paramsCache.put(params.course.id, params)
    }

    /**
     * Retrieves a cached [Params] instance based on the courseId.
     *
     * @return The cached [Params] object, or null if the courseId is not in the cache.
     */
    fun getParams(courseId: Long): CourseViewActivity.Companion.Params? {
        // A hit also makes that entry the most recently used.
        return paramsCache[courseId]
    }
}
