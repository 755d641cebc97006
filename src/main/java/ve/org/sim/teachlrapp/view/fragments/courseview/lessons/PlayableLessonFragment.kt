/*
 * Turns playback progress into view tracking and reloads content on resume. setProgress sends a
 * PARTIAL mark at 0% and a FULL mark at 90% or more, and three flags keep each mark from
 * repeating. loading, set by the pause and ready/failed hooks, decides whether onResume calls
 * bindViews again.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.util.Log

abstract class PlayableLessonFragment : MediaFragment(){

    private var partialTracked = false
    private var fullTracked = false
    private var completionSent = false

    override fun updateProgress(value: Int) {
        val isCount = progress != 0
        // A repeated nonzero value is dropped, but a repeated 0 still passes, since isCount is
        // false while progress is 0.
        if(isCount && (progress == value)){
            return
        }else{
            super.updateProgress(value)
        }
        if(lesson.isCompleted || !course.isStudent){
            logTag
            return
        }
        if(!partialTracked && progressPercent == 0){
            markAsViewed(ViewMode.PARTIAL) { partialTracked = true }
        }
        logTag
        "progress: $progressPercent"

        // Example: at progressPercent 92, FULL is sent once. completionSent is set before the
        // call, so later updates do not send it again while fullTracked waits for the callback.
        if(!fullTracked && !completionSent && progressPercent >= 90){
            completionSent = true
            markAsViewed(ViewMode.FULL){ fullTracked = true }
        }
    }

    open fun onContentFailed() {
        loading = false
        Log.e(logTag, "error loading content")
    }

    open fun onContentReady() {
        loading = true
    }

    override fun onDestroy() {

        loadContent()
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        loading = false
    }

    override fun onResume() {
        super.onResume()
        // onPause always clears loading, so every resume after a pause calls bindViews again.
        if(!loading){
            bindViews()
        }
    }
    companion object{}
}
