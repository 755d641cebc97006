/*
 * Provides a base for lessons read on screen. It pads the root view above the activity's collapsed
 * area and rebinds views on every resume unless content is loading. It can also run a six-second
 * countdown, after which students switch to full view mode. Subclasses supply bindViews and
 * loadContent and may disable the countdown.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.os.Bundle
import android.util.Log
import android.view.View
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import java.util.concurrent.TimeUnit

abstract class ReadableLessonFragment : MediaFragment() {

    companion object {
    }

    open val isCountdownEnabled: Boolean = true

    open fun startCountdown() {

        // Setting this flag stops onResume from calling bindViews until onContentError clears it.
        loading = true

        // Completed lessons skip the countdown.
        if (lesson.isCompleted) {

            logTag

        } else {

            if (isCountdownEnabled) {

                // Emits 6, 5, 4, 3, 2, 1 one second apart, because the interval values 0 to 5 are
                // mapped through 6 - it; when it finishes, students get full view mode.
                val disposable = Observable.interval(1, TimeUnit.SECONDS)
                        .take(6)
                        .map { 6 - it }
                        .doOnSubscribe {

                            logTag

                        }
                        .doAfterTerminate {

                            logTag

                            if (course.isStudent) {
                                markAsViewed(ViewMode.FULL)
                            }
                        }
                        .subscribe {

                            logTag
                            "counting down: ${it}"

                        }

                disposables.add(disposable)
            }
        }
    }

    open fun onContentError() {

        loading = false

        CourseViewActivity.VideoPlayerBottomEdge.emitBottomEdge(0)

        Log.e(logTag, "error loading content")
    }

    protected fun fitContentToScreen(originalContent: String): String {

        // The adjusted markup is wrapped in a full-size white container.
        val template = "<div style=\"background: white; width: 100%; height: 100%;\">[content]</div>"

        var content = originalContent

        //Adjust width
        content = originalContent.run {
            // Only the first width attribute is located, and then every identical occurrence of it
            // is replaced; for example, width="560" height="315" becomes width="100%"
            // height="100%".
            val widthStartIndex = indexOf("width=\"")
            if (widthStartIndex < 0) return@run this
            val widthEndIndex = indexOf("\"", widthStartIndex + 7) + 1
            val widthTag = substring(widthStartIndex, widthEndIndex)
            replace(widthTag, "width=\"100%\"")
        }

        //Adjust height
        content = content.run {
            val heightStartIndex = originalContent.indexOf("height=\"")
            if (heightStartIndex < 0) return@run this
            val heightEndIndex = originalContent.indexOf("\"", heightStartIndex + 8) + 1
            val heightTag = originalContent.substring(heightStartIndex, heightEndIndex)
            replace(heightTag, "height=\"100%\"")
        }

        return template.replace("[content]", content)
    }

    override fun onDestroy() {

        loadContent()

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Views are rebound on each resume while no content load is running.
        if (!loading)
            bindViews()

        CourseViewActivity.VideoPlayerBottomEdge.emitBottomEdge(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val startPadding = view.paddingStart
        val topPadding = view.paddingTop
        val endPadding = view.paddingEnd

        // The bottom padding becomes the activity's collapsed height so that content clears it,
        // while other hosts keep their own bottom padding.
        val bottomHeight = (requireActivity() as? CourseViewActivity)?.getMinimumPeekHeight() ?: view.paddingBottom

        view.setPaddingRelative(startPadding, topPadding, endPadding, bottomHeight)
        view.invalidate()
        view.requestLayout()
    }
}
