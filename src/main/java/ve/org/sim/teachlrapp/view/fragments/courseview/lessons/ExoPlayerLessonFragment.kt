/*
 * Base of the video lessons played in ExoPlayer (Vimeo by id, Wistia). bindViews builds a fresh
 * player on the subclass's view and plays the downloaded file when there is one, else asks the
 * subclass for the stream; the position is polled every second as progress.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.net.Uri
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import ve.org.sim.teachlrapp.FileOfflineHandler

abstract class ExoPlayerLessonFragment : PlayableLessonFragment(), Player.Listener {

    private var player: ExoPlayer? = null
    private val progressRunnable: Runnable = Runnable {
        player?.let { updateProgress(it.currentPosition.toInt()) }
        mainHandler.postDelayed(progressRunnable, 1000)
    }

    protected abstract fun playerView(): PlayerView

    protected abstract val hidePlaybar: Boolean

    /** Looks up the stream and hands its URL to play; stale answers for a released player are dropped. */
    protected abstract fun fetchStream(play: (String) -> Unit)

    override fun bindViews() {
        loadContent()
        val exoPlayer = ExoPlayer.Builder(requireContext()).build().also { player = it }
        playerView().player = exoPlayer
        playerView().useController = !hidePlaybar
        exoPlayer.addListener(this)
        exoPlayer.playWhenReady = true
        if (FileOfflineHandler.isDownloaded(requireContext(), lesson.id)) {
            play(exoPlayer, Uri.fromFile(FileOfflineHandler.getDataFile(requireContext(), lesson.id)!!))
        } else {
            fetchStream { url -> mainHandler.post { if (player === exoPlayer) play(exoPlayer, Uri.parse(url)) } }
        }
    }

    private fun play(exoPlayer: ExoPlayer, uri: Uri) {
        exoPlayer.setMediaSource(WistiaLessonFragment.createMediaSource(requireContext(), uri))
        exoPlayer.prepare()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            player?.duration?.takeIf { it > 0 }?.let { setDuration(it.toInt()) }
            onContentReady()
            mainHandler.removeCallbacks(progressRunnable)
            mainHandler.post(progressRunnable)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        onContentFailed()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    /** Releases the player; also run from onDestroy. */
    override fun loadContent() {
        mainHandler.removeCallbacks(progressRunnable)
        player?.release()
        player = null
    }
}
