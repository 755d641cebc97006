/*
 * Plays a video lesson given as a vimeo.com URL in the Vimeo player view; its position and
 * duration are polled every second as progress.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ve.org.sim.teachlrapp.databinding.FragmentVimeoUrlLessonBinding
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.vimeoplayer.listeners.VimeoPlayerReadyListener

class VimeoUrlLessonFragment : PlayableLessonFragment() {

    private lateinit var viewBinding: FragmentVimeoUrlLessonBinding
    private val progressRunnable: Runnable = Runnable {
        viewBinding.vimeoPlayerView.duration.takeIf { it > 0 }?.let { setDuration(it.toInt()) }
        updateProgress(viewBinding.vimeoPlayerView.currentPosition.toInt())
        mainHandler.postDelayed(progressRunnable, 1000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentVimeoUrlLessonBinding.inflate(inflater)
        viewBinding.vimeoPlayerView.setLoop(false)
        viewBinding.vimeoPlayerView.addReadyListener(object : VimeoPlayerReadyListener {
            override fun onReady() {
                onContentReady()
                viewBinding.vimeoPlayerView.play()
                mainHandler.post(progressRunnable)
            }
        })
        val vimeoId = parseVimeoUrlId(lesson.lessonDetail.resource)
        if (vimeoId != 0) viewBinding.vimeoPlayerView.initialize(course.settings?.hideVimeoPlaybar == true, vimeoId, "", "", null)
        return viewBinding.root
    }

    /** The player prepares once; a later resume only restarts playback. */
    override fun bindViews() {
        viewBinding.vimeoPlayerView.play()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.vimeoPlayerView.pause()
    }

    override fun loadContent() {
        mainHandler.removeCallbacks(progressRunnable)
    }

    companion object {
        fun newInstance(course: Course, lesson: Lesson) = VimeoUrlLessonFragment().apply {
            arguments = createArguments(course, lesson)
        }

        /** The numeric video id in a vimeo.com URL, 0 when there is none. */
        fun parseVimeoUrlId(url: String): Int = VimeoLessonFragment.parseVimeoId(url, true)
    }
}
