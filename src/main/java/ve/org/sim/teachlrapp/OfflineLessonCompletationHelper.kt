/*
 * Keeps per-lesson offline completion marks in private SharedPreferences: a key value of 1 means
 * uncompleted, 2 means completed, and 0 or a missing key means unmarked.
 */
package ve.org.sim.teachlrapp

import android.content.Context
import android.content.ContextWrapper

import ve.org.sim.teachlrapp.application.TeachlrApp

class OfflineLessonCompletationHelper(application: TeachlrApp) : ContextWrapper(application) {
    
    private val prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    
    private fun lessonKey(lessonId: Long): String = "uncompleted_lesson_$lessonId"
    fun isMarkedUncompleted(lessonId: Long): Boolean = prefs.getInt(lessonKey(lessonId), 0) == 1
    fun isMarkedCompleted(lessonId: Long): Boolean = prefs.getInt(lessonKey(lessonId), 0) == 2
    /**
     * apply updates the in-memory values at once and writes to disk later, so the is-marked checks
     * see the change immediately.
     */
    fun markUncompleted(lessonId: Long) = prefs.edit().putInt(lessonKey(lessonId), 1).apply()
    fun markCompleted(lessonId: Long) = prefs.edit().putInt(lessonKey(lessonId), 2).apply()
    
    /**
     * Writes 0 for each listed lesson lacking a 1 or 2 mark, which reads the same as a missing
     * key; all edits apply together.
     */
    fun clearUnmarkedLessons(lessonsId: List<Number>) {
        val editor = prefs.edit()
        lessonsId.forEach { lessonId ->
            if (!isMarkedCompleted(lessonId.toLong()) && !isMarkedUncompleted(lessonId.toLong()))
                editor.putInt(lessonKey(lessonId.toLong()), 0)
        }
        editor.apply()
    }
    companion object {
        private const val PREFS_NAME = "offline_lesson_completation_helper"
    }
}
