/*
 * Plays an audio lesson with ExoPlayer, reading a local file when the lesson is downloaded and
 * streaming over HTTP otherwise. bindViews builds the player, attaches it to the PlayerView,
 * applies the course's hide-playbar setting and prepares the chosen media source. The fragment
 * listens to its own player. When playback becomes ready while playing, it reports readiness,
 * passes the duration and starts a once-a-second progress loop on mainHandler. Any other state,
 * and loadContent, clears every callback on that handler, and player errors are reported as
 * content failures.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.databinding.FragmentAudioLessonBinding
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity

@UnstableApi class AudioLessonFragment : PlayableLessonFragment(), Player.Listener {

    private lateinit var viewBinding: FragmentAudioLessonBinding
    private lateinit var player: ExoPlayer

    private lateinit var progressRunnable: Runnable

    /**
     * Each call replaces progressRunnable and posts it. The runnable reposts itself through
     * updateProgress, so the loop keeps going until mainHandler's callbacks are removed.
     */
    private fun startProgressUpdates() {
        progressRunnable = Runnable {
           updateProgress()
        }
        mainHandler.post(progressRunnable)
    }

    private fun updateProgress() {
        // Position is in milliseconds and narrowed to Int; for example, 90 seconds in gives 90000.
        val currentPosition = player.currentPosition.toInt() // Obtener el progreso de la reproducción
        updateProgress(currentPosition)
        mainHandler.postDelayed(progressRunnable, 1000) // Actualizar el progreso cada segundo
    }

    /**
     * PlayerView calls this on every controller show or hide. Hiding it again each time it appears
     * keeps the playbar hidden while the setting is on.
     */
    private fun onControllerVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            applyControllerSettings()
        }
    }

    private fun applyControllerSettings() {
        if (course.settings?.hideAudioPlaybar == true) {
            viewBinding.audioPlayer.hideController()
        }
    }

    /**
     * Only tears down here: it stops the progress loop and releases the player. The isInitialized
     * check avoids touching the lateinit player before bindViews has built it.
     */
    override fun loadContent() {
        mainHandler.removeCallbacksAndMessages(null)
        if (this::player.isInitialized)
            player.release()
    }

    override fun onPlayerError(error: PlaybackException) {
        onContentFailed()
        super.onPlayerError(error)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Ready alone is not enough; playWhenReady must also be true, so pausing falls through to
        // the branch that stops progress updates.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            onContentReady()
            // Without a lesson duration the player's own one keeps the percentage finite.
            if (player.duration > 0) setDuration(player.duration.toInt())
            startProgressUpdates()
            // Publishes the bottom coordinate of the player view through
            // CourseViewActivity.VideoPlayerBottomEdge.
            CourseViewActivity.VideoPlayerBottomEdge.emitBottomEdge(viewBinding.audioPlayer.bottom)
        } else {
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun bindViews() {
        // create a player instance
        val context = requireContext()
        player = ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(context))
            .setTrackSelector(DefaultTrackSelector(context))
            .setLoadControl(DefaultLoadControl())
            .build()
        viewBinding.audioPlayer.player = player

        // Set before prepare so playback starts as soon as enough data is buffered.
        player.playWhenReady = true

        // Applied once now, since the visibility listener only reacts to later changes.
        applyControllerSettings()
        viewBinding.audioPlayer.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener(this::onControllerVisibilityChanged))

        // create a media source
        val mediaSource =
            if (FileOfflineHandler.isDownloaded(requireContext(), lesson.id)) {
                ProgressiveMediaSource.Factory(FileDataSource.Factory())
                    .createMediaSource(
                        MediaItem.fromUri(
                            Uri.fromFile(
                                FileOfflineHandler.getDataFile(requireContext(), lesson.id))))
            } else {
                // Streams the URL held in lesson.lessonDetail.resource, sending the given user
                // agent.
                ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory().setUserAgent("exoplayer-codelab"))
                    .createMediaSource(
                        MediaItem.fromUri(
                            Uri.parse(lesson.lessonDetail.resource)))
            }

        // load and start playing the media source
        player.addListener(this)
        player.setMediaSource(mediaSource)
        player.prepare()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        viewBinding = FragmentAudioLessonBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Turning playWhenReady off makes onPlayerStateChanged stop the progress loop.
        player.playWhenReady = false
        player.pause()
    }

    companion object {

        fun newInstance(course: Course, lesson: Lesson) =
            AudioLessonFragment().apply {
                // Course and lesson travel in the fragment arguments built by
                // MediaFragment.createArguments.
                arguments = MediaFragment.createArguments(course, lesson)
            }

    }
}
