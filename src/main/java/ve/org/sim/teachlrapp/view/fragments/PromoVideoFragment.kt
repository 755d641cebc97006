/*
 * Shows a promo video or a downloaded lesson full screen, choosing both the layout and the player
 * setup from either a downloaded lesson's media type code or a promo type plus its id string. One
 * constructor fixes offline mode (metadata set, isDownloaded true) and the other online mode (type
 * and id set); all of these fields are immutable, so the mode never changes after construction.
 * onCreateView inflates the layout whose view ids the configureFor methods look up from
 * onViewCreated, so each layout choice must match the method dispatched for the same case. The
 * ExoPlayer paths share the lateinit exoPlayer, which playVideoUrl and onDestroy rely on, and
 * onDestroy undoes the bar, orientation and navigation changes made while showing the media.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.academiaccu.R
import com.github.barteksc.pdfviewer.PDFView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import okhttp3.Call
import okhttp3.OkHttpClient
import org.koin.android.ext.android.inject
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.extensions.fetchMetadata
import ve.org.sim.teachlrapp.extensions.hideSystemBars
import ve.org.sim.teachlrapp.extensions.isNotBlank
import ve.org.sim.teachlrapp.extensions.showSystemBars
import ve.org.sim.teachlrapp.extensions.toggleImmersiveMode
import ve.org.sim.teachlrapp.extensions.videoUrlOf
import ve.org.sim.teachlrapp.model.entities.DownloadedLessonMetadata
import ve.org.sim.teachlrapp.model.entities.MediaType
import ve.org.sim.teachlrapp.model.entities.PromoVideoType
import ve.org.sim.teachlrapp.model.entities.VimeoMetadata
import ve.org.sim.teachlrapp.model.entities.WistiaMetadata
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.VimeoLessonFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.VimeoUrlLessonFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.WistiaLessonFragment
import ve.org.sim.teachlrapp.view.fragments.courseview.lessons.YoutubeLessonFragment
import ve.org.sim.teachlrapp.vimeoplayer.listeners.VimeoPlayerReadyListener
import ve.org.sim.teachlrapp.vimeoplayer.view.VimeoPlayerView
import vimeoextractor.OnVimeoExtractionListener
import vimeoextractor.VimeoExtractor
import vimeoextractor.VimeoVideo

class PromoVideoFragment : Fragment {

    /**
     * Assigned only by configureForAudio, configureForVimeo and configureForWistia; the YouTube,
     * web, PDF and Vimeo URL paths never assign it, which is why onDestroy checks isInitialized
     * before releasing it.
     */
    private lateinit var exoPlayer: ExoPlayer
    /**
     * Set only when configureForYoutube finds the view in the inflated layout, so onDestroy
     * releases nothing on the other paths.
     */
    private var youTubePlayerView: YouTubePlayerView? = null
    /**
     * Both dependencies are injected lazily by Koin and resolved on first access, not at
     * construction.
     */
    private val okHttpClient: OkHttpClient by inject()
    private val disposables: CompositeDisposable by inject()
    /**
     * Used only to post the Wistia player setup to the UI thread; every other method goes through
     * requireActivity().
     */
    private val parentActivity: AppCompatActivity
    /**
     * Null in offline mode. Depending on the type, promoVideoId holds a Vimeo or YouTube
     * reference, a media URI for OTHER, or raw HTML markup for WEB_VIEW.
     */
    private val promoVideoType: PromoVideoType?
    val promoVideoId: String?
    private val downloadedLessonMetadata: DownloadedLessonMetadata?
    private val dismissCallBack: (() -> Unit)?
    private val isDownloaded: Boolean

    /**
     * Offline mode: the media comes from the file FileOfflineHandler keeps for the metadata's
     * lessonId, and the promo type and id stay null.
     */
    constructor(
        activity: AppCompatActivity
        , downloadedLessonMetadata: DownloadedLessonMetadata
        , dismissCallBack: (() -> Unit)? = null
    ) : super() {
        parentActivity = activity
        promoVideoType = null
        promoVideoId = null
        this.downloadedLessonMetadata = downloadedLessonMetadata
        this.dismissCallBack = dismissCallBack
        isDownloaded = true
    }

    /**
     * Online mode: the type picks the player and the id is passed to it; downloadedLessonMetadata
     * stays null.
     */
    constructor(
        activity: AppCompatActivity
        , promoVideoType: PromoVideoType
        , promoVideoId: String
        , dismissCallBack: (() -> Unit)? = null
    ) : super() {
        parentActivity = activity
        this.promoVideoType = promoVideoType
        this.promoVideoId = promoVideoId
        downloadedLessonMetadata = null
        this.dismissCallBack = dismissCallBack
        isDownloaded = false
    }

    /**
     * The status bar tint is applied only when VersionHelper reports a modern version; hiding
     * navigationView here is paired with making it visible again in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (VersionHelper.isLollipopOrHigher()) {
            activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.black_50)
        }
        activity?.findViewById<View>(R.id.navigationView)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // In offline mode a missing media type code returns a null view before anything is
        // inflated, so onViewCreated never runs. Both YOUTUBE_VIMEO and VIMEO_ID share the Vimeo
        // layout.
        val layout = if (isDownloaded) {
            when (MediaType.fromCode(downloadedLessonMetadata?.mediaType ?: return null)) {
                MediaType.YOUTUBE_VIMEO -> R.layout.dialog_promo_video_vimeo
                MediaType.VIMEO_ID -> R.layout.dialog_promo_video_vimeo
                MediaType.WISTIA -> R.layout.dialog_promo_video_wistia
                MediaType.ARTICLE, MediaType.HTML_CODE -> R.layout.dialog_promo_video_webview
                MediaType.PDF -> R.layout.dialog_pdf
                MediaType.AUDIO -> R.layout.dialog_audio
                else -> return null

            }
        } else {
            when (promoVideoType) {
                PromoVideoType.YOUTUBE_VIMEO -> if (promoVideoId!!.contains("vimeo")) {
                    R.layout.dialog_promo_video_vimeo_url
                } else {
                    R.layout.dialog_promo_video_youtube
                }
                PromoVideoType.VIMEO_ID -> R.layout.dialog_promo_video_vimeo
                PromoVideoType.WISTIA -> R.layout.dialog_promo_video_wistia
                PromoVideoType.WEB_VIEW -> R.layout.dialog_promo_video_webview
                // OTHER uses the audio layout, matching the configureForAudio dispatch in
                // onViewCreated.
                PromoVideoType.OTHER -> R.layout.dialog_audio
                else -> null
            }
        }
        // A zero resource id is treated like a missing one, and the fragment then has no UI.
        val view = if (layout != null && layout != 0) {
            inflater.inflate(layout, container, false)
        } else {
            "onCreateView: layout: $layout"
            null
        }
        if (null != view) {
            view.setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This dispatch mirrors the layout choice in onCreateView. If the two drift apart,
        // findViewById returns null and the configure methods quietly do nothing, because they
        // only use safe calls on the views they look up.
        if (isDownloaded) {
            when (MediaType.fromCode(downloadedLessonMetadata?.mediaType ?: return)) {
                MediaType.YOUTUBE_VIMEO -> configureForVimeo(false)
                MediaType.VIMEO_ID -> configureForVimeo(false)
                MediaType.WISTIA -> configureForWistia()
                MediaType.PDF -> configureForPdf()
                MediaType.HTML_CODE,
                MediaType.ARTICLE -> configureForWebView()
                MediaType.AUDIO -> configureForAudio()
                else -> null
            }
            // This return keeps the online dispatch below from also running in offline mode.
            return
        }
        when (promoVideoType) {
            PromoVideoType.YOUTUBE_VIMEO -> {
                if (promoVideoId!!.contains("vimeo")) {
                    configureForVimeoUrl()
                } else {
                    configureForYoutube()
                }
            }
            PromoVideoType.VIMEO_ID -> configureForVimeo(false)
            PromoVideoType.WISTIA -> configureForWistia()
            PromoVideoType.WEB_VIEW -> configureForWebView()
            PromoVideoType.OTHER -> configureForAudio()
            else -> {}
        }
    }

    /**
     * Builds a player bound to the audioPlayer view. Offline it plays the lesson's local file;
     * online it streams promoVideoId over HTTP.
     */
    private fun configureForAudio() {
        // Returning here leaves exoPlayer unassigned, and the isInitialized check in onDestroy
        // then skips releasing it.
        val context = context ?: return
        exoPlayer = ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(context))
            .setTrackSelector(DefaultTrackSelector(context))
            .setLoadControl(DefaultLoadControl())
            .build()
        val playerView = view?.findViewById<PlayerView>(R.id.audioPlayer)
        playerView?.player = exoPlayer
        exoPlayer.playWhenReady = true
        if (isDownloaded) {
            val lessonMetadata = downloadedLessonMetadata ?: return
            val lesson = FileOfflineHandler.getDataFile(requireContext(), lessonMetadata.lessonId)
            val audioSource = ProgressiveMediaSource.Factory(FileDataSource.Factory())
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(lesson)))
            exoPlayer.setMediaSource(audioSource)
            exoPlayer.prepare()
        } else {
            // Online audio treats promoVideoId as a full URI, and the literal user agent is sent
            // with every HTTP request for it.
            val audioSource = ProgressiveMediaSource.Factory(
                DefaultHttpDataSource.Factory().setUserAgent("exoplayer-codelab"))
                .createMediaSource(MediaItem.fromUri(Uri.parse(promoVideoId)))
            exoPlayer.setMediaSource(audioSource)
            exoPlayer.prepare()
        }
    }

    /**
     * Renders HTML with JavaScript and DOM storage enabled, and allows pinch zoom without
     * on-screen zoom buttons.
     */
    private fun configureForWebView() {
        val webView = view?.findViewById<WebView?>(R.id.webView) ?: return
        webView.settings.let {
            it.javaScriptEnabled = true
            it.builtInZoomControls = true
            it.displayZoomControls = false
            it.domStorageEnabled = true
        }
        // Decides per navigation whether the WebView handles the URL itself.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A request with no URL is left to the WebView.
                val url = request?.url?.toString() ?: return false
                val isLocalResource = url.startsWith("file://") || url.startsWith("about:blank")
                val isExternalResource = url.startsWith("http://") || url.startsWith("https://")
                // http and https pages load inside the WebView; returning false lets it proceed.
                if (isExternalResource) {
                    return false
                }
                // Any other scheme, for example "mailto:a@b" or "tel:123", is handed to an
                // ACTION_VIEW intent. Returning true stops the WebView from trying to load it.
                if (!isLocalResource) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(intent)
                    } catch (_: ActivityNotFoundException) {
                    }
                    return true
                }
                return false
            }
        }
        // Offline, the whole lesson file is read into memory as text. Online, promoVideoId itself
        // is the HTML markup, or an empty string when it is null.
        val data = if (isDownloaded) {
            val lessonMetadata = downloadedLessonMetadata ?: return
            FileOfflineHandler.getDataFile(requireContext(), lessonMetadata.lessonId)!!.readText()
        } else {
            promoVideoId ?: ""
        }
        // Blank markup is never loaded, so the WebView stays empty.
        if (data.isNotBlank()) {
            webView.loadDataWithBaseURL(null, data, "text/html", Charsets.UTF_8.name(), null)
        }
    }

    /**
     * Works only offline. In online mode downloadedLessonMetadata is null, so this returns at the
     * first line.
     */
    private fun configureForPdf() {
        val lessonId = downloadedLessonMetadata?.lessonId ?: return
        val pdfView = view?.findViewById<PDFView>(R.id.pdfViewer)
        val loader = view?.findViewById<View>(R.id.loader)
        if (isDownloaded) {
            pdfView?.fromFile(FileOfflineHandler.getDataFile(requireContext(), lessonId))
                ?.enableSwipe(true)
                ?.enableDoubletap(true)
                ?.enableAnnotationRendering(true)
                ?.enableAntialiasing(true)
                ?.autoSpacing(true)
                ?.onLoad {
                    // The loader is hidden on both success and error, and both are posted to the
                    // UI thread so the view is touched on the main thread.
                    activity?.runOnUiThread {
                        loader?.visibility = View.GONE
                    }
                }
                ?.onError {
                    activity?.runOnUiThread {
                        loader?.visibility = View.GONE
                    }
                }
                ?.pageFling(true)
                ?.load()
        }
    }

    /**
     * Builds a player bound to vimeoPlayerView. Offline it plays the local file. Online it
     * resolves a playable URL, either from a metadata request or through VimeoExtractor depending
     * on isUrl, and hands it to playVideoUrl.
     */
    private fun configureForVimeo(isUrl: Boolean) {
        val context = context ?: return
        exoPlayer = ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(context))
            .setTrackSelector(DefaultTrackSelector(context))
            .setLoadControl(DefaultLoadControl())
            .build()
        val playerView = view?.findViewById<PlayerView>(R.id.vimeoPlayerView)
        playerView?.player = exoPlayer
        exoPlayer.playWhenReady = true
        if (isDownloaded) {
            val lessonMetadata = downloadedLessonMetadata ?: return
            val lesson = FileOfflineHandler.getDataFile(requireContext(), lessonMetadata.lessonId)
            val uri = Uri.fromFile(lesson)
            val mediaSource = WistiaLessonFragment.createMediaSource(requireContext(), uri)
            // runOnUiThread runs the block at once when already on the main thread, as it is
            // during onViewCreated.
            requireActivity().runOnUiThread {
                exoPlayer.setMediaSource(mediaSource, true)
                exoPlayer.prepare()
                // This full-screen toggle goes from portrait to sensor landscape and hides the
                // bars. Any other requested orientation, for example unspecified, shows the bars
                // and then forces portrait in their callback, so a first tap from an unspecified
                // orientation goes to portrait rather than landscape.
                view?.findViewById<View>(R.id.exo_full_screen)?.setOnClickListener {
                    if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        requireActivity().hideSystemBars {
                            view?.invalidate()
                        }
                    } else {
                        requireActivity().showSystemBars {
                            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            view?.invalidate()
                        }
                    }
                }
            }
        } else {
            val vimeoId = VimeoLessonFragment.parseVimeoId(promoVideoId!!, isUrl)
            // A parsed id of 0 stops playback setup, but the player built above is kept and still
            // released in onDestroy.
            if (vimeoId == 0) return
            if (!isUrl) {
                val request = VimeoLessonFragment.buildMetadataRequest(vimeoId)
                this.context?.fetchMetadata(
                    okHttpClient,
                    request,
                    VimeoMetadata::class.java,
                    onSuccess = { vimeoMetadata: VimeoMetadata ->
                        var url = ""
                        try {
                            // first() throws on an empty files list. The catch leaves url as "",
                            // and an empty URI is then passed to playVideoUrl.
                            url = vimeoMetadata.files.first().url
                        } catch (_: Exception) {}
                        if (isAdded) {
                            // isAdded guards the asynchronous callback, since playVideoUrl calls
                            // requireContext and requireActivity, which throw once the fragment is
                            // detached.
                            playVideoUrl(url)
                        }
                    },
                    onFailure = { call: Call, e: IOException ->
                        print("could not load vimeo metadata")
                        Log.e("ERROORRR", "COULDN'T DISPLAY VIMEO")
                    })
            } else {
                // The extractor path converts the numeric id back to a string. A null from
                // videoUrlOf becomes "", and the isAdded guard is the same as above.
                VimeoExtractor.getInstance()
                    .fetchVideoWithIdentifier("$vimeoId", null, object : OnVimeoExtractionListener {
                        override fun onFailure(throwable: Throwable) {
                            print("could not load vimeo metadata")
                        }
                        override fun onSuccess(video: VimeoVideo) {
                            if (isAdded) {
                                playVideoUrl(videoUrlOf(video) ?: "")
                            }
                        }
                    })
            }
        }
    }

    /**
     * Uses the embedded VimeoPlayerView instead of ExoPlayer, so exoPlayer stays unassigned. The
     * id is parsed before the view lookup, and looping is turned off even when the id is 0.
     */
    private fun configureForVimeoUrl() {
        val vimeoId = VimeoUrlLessonFragment.parseVimeoUrlId(promoVideoId!!)
        val playerView = view?.findViewById<VimeoPlayerView>(R.id.vimeoPlayerView)
        playerView?.setLoop(false)
        if (vimeoId == 0) return
        // Playback starts from the ready listener, because the player cannot play until
        // initialization completes.
        playerView?.initialize(true, vimeoId, "", "", null)
        playerView?.addReadyListener(object : VimeoPlayerReadyListener {
            override fun onReady() {
                playerView?.play()
            }
        })

        // Orientation is flipped first, then immersive mode is toggled. Bars and orientation stay
        // in step only because every tap does both.
        playerView?.setFullscreenClickListener {
            if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            requireActivity().toggleImmersiveMode()
        }
    }

    /**
     * Builds a player bound to wistiaPlayerView. Offline it plays the local file; online it fetches
     * Wistia metadata for promoVideoId, and plays the chosen asset URL.
     */
    private fun configureForWistia() {
        val context = context ?: return
        exoPlayer = ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(context))
            .setTrackSelector(DefaultTrackSelector(context))
            .setLoadControl(DefaultLoadControl())
            .build()
        val playerView = view?.findViewById<PlayerView>(R.id.wistiaPlayerView)
        playerView?.player = exoPlayer
        exoPlayer.playWhenReady = true
        if (isDownloaded) {
            val lessonMetadata = downloadedLessonMetadata ?: return
            val lesson = FileOfflineHandler.getDataFile(requireContext(), lessonMetadata.lessonId)
            exoPlayer.setMediaSource(WistiaLessonFragment.createMediaSource(requireContext(), Uri.fromFile(lesson)), true)
            exoPlayer.prepare()
            return
        }
        val request = WistiaLessonFragment.buildWistiaRequest(promoVideoId!!)
        this.context?.fetchMetadata(
            okHttpClient,
            request,
            WistiaMetadata::class.java,
            onSuccess = { wistiaMetadata: WistiaMetadata ->
                if (!isAdded) return@fetchMetadata
                val url = wistiaMetadata.assets.firstOrNull {
                    it.type == "IphoneVideoFile"
                }?.url ?: wistiaMetadata.assets.get(0).url
                val uri = Uri.parse(url)
                val mediaSource = WistiaLessonFragment.createMediaSource(requireContext(), uri)
                parentActivity.runOnUiThread {
                    exoPlayer.setMediaSource(mediaSource, true)
                    exoPlayer.prepare()
                    // This is the same toggle as in configureForVimeo: portrait goes to landscape
                    // with the bars hidden, and any other orientation shows the bars and then
                    // returns to portrait.
                    view?.findViewById<View>(R.id.exo_full_screen)?.setOnClickListener {
                        if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            requireActivity().requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            requireActivity().hideSystemBars {
                                view?.invalidate()
                            }
                        } else {
                            requireActivity().showSystemBars {
                                requireActivity().requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                view?.invalidate()
                            }
                        }
                    }
                }
            },
            onFailure = { call: Call, e: IOException -> print("could not load wistia metadata") })
    }

    /**
     * Does nothing unless the layout holds youtubePlayerView. The field is set first so onDestroy
     * can release the view even if setup stops partway.
     */
    private fun configureForYoutube() {
        val youTubePlayerView = view?.findViewById<YouTubePlayerView>(R.id.youtubePlayerView)
        if (null != youTubePlayerView) {
            this.youTubePlayerView = youTubePlayerView
            lifecycle.removeObserver(youTubePlayerView)
            lifecycle.addObserver(youTubePlayerView)
            this.youTubePlayerView?.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // The video id is taken from promoVideoId through
                    // YoutubeLessonFragment.videoSource, and playback starts at 0 seconds.
                    youTubePlayer.loadVideo(
                        /* videoId = */ YoutubeLessonFragment.videoSource(promoVideoId!!),
                        /* startSeconds = */ 0f
                    )
                }
            })
            this.youTubePlayerView?.addFullscreenListener(
                object : FullscreenListener {
                    // One full-screen callback forces portrait and the other forces sensor
                    // landscape; neither changes the system bars.
                    override fun onExitFullscreen() {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                    override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
                }
            )
        }
    }

    /**
     * Runs cleanup in a fixed order: player release, YouTube release, restoring the bars and
     * portrait, restoring navigationView, and then the dismiss callback, so the caller sees the
     * screen already restored.
     */
    override fun onDestroy() {
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        youTubePlayerView?.release()
        disposables.clear()
        requireActivity().showSystemBars {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        activity?.findViewById<View>(R.id.navigationView)?.visibility = View.VISIBLE
        dismissCallBack?.invoke()
        super.onDestroy()
    }

    /**
     * Requires exoPlayer to be assigned already, which configureForVimeo does before any metadata
     * callback can call this. The media source is set with a start position of 0 milliseconds.
     */
    private fun playVideoUrl(videoUrl: String) {
        val videoUri = Uri.parse(videoUrl)
        val mediaSource =
            WistiaLessonFragment.createMediaSource(requireContext(), videoUri)
        requireActivity().runOnUiThread {
            exoPlayer.setMediaSource(mediaSource, 0)
            exoPlayer.prepare()
            // The toggle flips between portrait and sensor landscape and toggles immersive mode on
            // every tap, like the Vimeo URL player.
            view?.findViewById<View>(R.id.exo_full_screen)?.setOnClickListener {
                if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                requireActivity().toggleImmersiveMode()
            }
        }
    }
}
