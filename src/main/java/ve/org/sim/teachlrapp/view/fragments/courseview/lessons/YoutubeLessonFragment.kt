/*
 * Plays a YouTube video lesson in the YouTube player view; the player's current second and the
 * video duration become the lesson progress.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import ve.org.sim.teachlrapp.databinding.FragmentYoutubeLessonBinding
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson

class YoutubeLessonFragment : PlayableLessonFragment() {

    private lateinit var viewBinding: FragmentYoutubeLessonBinding
    private var player: YouTubePlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentYoutubeLessonBinding.inflate(inflater)
        lifecycle.addObserver(viewBinding.youtubePlayerView)
        viewBinding.youtubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                player = youTubePlayer
                youTubePlayer.loadVideo(videoSource(lesson.lessonDetail.resource), 0f)
            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) = setDuration((duration * 1000).toInt())

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) = updateProgress((second * 1000).toInt())

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                if (state == PlayerConstants.PlayerState.PLAYING) onContentReady()
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) = onContentFailed()
        })
        return viewBinding.root
    }

    /** The player view loads the video once ready; a later resume only restarts playback. */
    override fun bindViews() {
        player?.play()
    }

    override fun loadContent() {
        if (::viewBinding.isInitialized) viewBinding.youtubePlayerView.release()
    }

    companion object {
        fun newInstance(course: Course, lesson: Lesson) = YoutubeLessonFragment().apply {
            arguments = createArguments(course, lesson)
        }

        /** The video id of a YouTube URL (watch?v=, youtu.be/, embed/), or the given text when it is an id. */
        fun videoSource(idOrUrl: String): String {
            val uri = Uri.parse(idOrUrl.trim())
            return uri.getQueryParameter("v") ?: uri.lastPathSegment?.takeIf { uri.host != null } ?: idOrUrl.trim()
        }
    }
}
