/*
 * Plays a Vimeo video by id in a media3 PlayerView: the stream URL comes from VimeoExtractor,
 * preferring the highest quality, and is handed to an ExoPlayer. Ready listeners are told once, on
 * the first STATE_READY. The player is released when the view leaves the window.
 */
package ve.org.sim.teachlrapp.vimeoplayer.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import vimeoextractor.OnVimeoExtractionListener
import vimeoextractor.VimeoExtractor
import vimeoextractor.VimeoVideo
import ve.org.sim.teachlrapp.vimeoplayer.listeners.VimeoPlayerReadyListener

class VimeoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The PlayerView is the only child and fills the frame, so everything the view shows is drawn
     * through it.
     */
    private val playerView = PlayerView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    /**
     * Owned by this view alone; it is released in onDetachedFromWindow.
     */
    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private val readyListeners = mutableListOf<VimeoPlayerReadyListener>()
    /**
     * Set on the first STATE_READY and never reset, so later buffering-to-ready changes notify no
     * one again.
     */
    private var ready = false

    init {
        playerView.player = player
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_READY && !ready) {
                    ready = true
                    // A listener added after the first STATE_READY is never called, because ready
                    // is already true.
                    readyListeners.forEach { it.onReady() }
                }
            }
        })
    }

    /** Looks the video up and prepares it; hideControls hides the player's controller. */
    fun initialize(hideControls: Boolean, videoId: Int, hash: String, baseUrl: String, referrer: Any?) {
        // Has to be set before the stream arrives, because the controller settings apply to the
        // player as soon as it is prepared.
        playerView.useController = !hideControls
        VimeoExtractor.getInstance().fetchVideoWithIdentifier("$videoId", referrer?.toString(), object : OnVimeoExtractionListener {
            override fun onSuccess(video: VimeoVideo) {
                // Picks the stream whose key has the largest number made of the key's digits: keys
                // such as "1080p" and "720p" give 1080 and 720, so "1080p" wins. A key with no
                // digits counts as 0. An empty streams map makes maxByOrNull return null, so
                // nothing is prepared and the view stays empty.
                val url = video.streams.maxByOrNull { it.key.filter(Char::isDigit).toIntOrNull() ?: 0 }?.value ?: return
                // ExoPlayer must be used from the thread its builder ran on, so post runs these
                // calls on the view's main thread whatever thread the extractor answers on.
                post {
                    player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
                    player.prepare()
                }
            }

            override fun onFailure(throwable: Throwable) {
                // localizedMessage can be null, so the throwable's toString is shown instead; this
                // also goes through post, because it touches a view.
                post { playerView.setCustomErrorMessage(throwable.localizedMessage ?: throwable.toString()) }
            }
        })
    }

    fun setLoop(loop: Boolean) {
        // REPEAT_MODE_ONE replays the single media item without end; OFF stops it at its end.
        player.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    fun addReadyListener(listener: VimeoPlayerReadyListener) {
        readyListeners.add(listener)
    }

    val currentPosition: Long get() = player.currentPosition

    /**
     * Until the duration is known, media3 reports C.TIME_UNSET, which is negative; clamping turns
     * that into 0 for callers.
     */
    val duration: Long get() = player.duration.coerceAtLeast(0)

    fun play() = player.play()

    fun pause() = player.pause()

    fun setFullscreenClickListener(listener: OnClickListener) {
        // The listener gets this wrapper view, not the inner PlayerView, so callers can compare it
        // with the view they hold.
        playerView.setFullscreenButtonClickListener { listener.onClick(this) }
    }

    override fun onDetachedFromWindow() {
        // The player is released before super runs, so no playback continues once the view is off
        // the window.
        player.release()
        super.onDetachedFromWindow()
    }
}
