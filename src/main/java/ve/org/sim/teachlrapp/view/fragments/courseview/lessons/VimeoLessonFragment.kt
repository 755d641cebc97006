/*
 * Plays a Vimeo video lesson in ExoPlayer. Unless the lesson was downloaded, the stream URL is
 * looked up: by the Vimeo API with the organization's token for a video id, or by VimeoExtractor
 * for an embedded vimeo.com URL.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import okhttp3.OkHttpClient
import okhttp3.Request
import vimeoextractor.OnVimeoExtractionListener
import vimeoextractor.VimeoExtractor
import vimeoextractor.VimeoVideo
import ve.org.sim.teachlrapp.databinding.FragmentVimeoLessonBinding
import ve.org.sim.teachlrapp.extensions.fetchMetadata
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.MediaType
import ve.org.sim.teachlrapp.model.entities.VimeoMetadata

class VimeoLessonFragment : ExoPlayerLessonFragment() {

    private lateinit var viewBinding: FragmentVimeoLessonBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentVimeoLessonBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun playerView() = viewBinding.vimeoPlayerView

    override val hidePlaybar get() = course.settings?.hideVimeoPlaybar == true

    override fun fetchStream(play: (String) -> Unit) {
        val isEmbedded = lesson.lessonDetail.mediaType != MediaType.VIMEO_ID
        val token = organizationRepository.getCurrentOrganization()?.vimeoToken ?: ""
        fetchVideoUrl(requireContext(), httpClient, isEmbedded, parseVimeoId(lesson.lessonDetail.resource, isEmbedded), token,
            { url, _ -> play(url) }, { mainHandler.post { onContentFailed() } })
    }

    companion object {
        fun newInstance(course: Course, lesson: Lesson) = VimeoLessonFragment().apply {
            arguments = createArguments(course, lesson)
        }

        /** The numeric id at the end of a vimeo.com URL, or the id itself; 0 when there is none. */
        fun parseVimeoId(idOrUrl: String, isUrl: Boolean): Int {
            val id = if (isUrl) idOrUrl.trimEnd('/').substringAfterLast('/').substringBefore('?') else idOrUrl.trim()
            return id.toIntOrNull() ?: 0
        }

        /** The Vimeo API request for a video's metadata, whose files list the stream URLs. */
        fun buildMetadataRequest(vimeoId: Int, token: String = ""): Request {
            val builder = Request.Builder().url("https://api.vimeo.com/videos/$vimeoId?fields=files")
            if (token.isNotEmpty()) builder.header("Authorization", "bearer $token")
            return builder.build()
        }

        /** Hands the stream URL and its quality rank (0 when unknown) to onSuccess, or calls onError. */
        fun fetchVideoUrl(context: Context, client: OkHttpClient, isEmbedded: Boolean, videoId: Int, token: String,
                          onSuccess: (url: String, size: Int) -> Unit, onError: () -> Unit) {
            if (isEmbedded) {
                VimeoExtractor.getInstance().fetchVideoWithIdentifier("$videoId", null, object : OnVimeoExtractionListener {
                    override fun onSuccess(video: VimeoVideo) {
                        val best = video.streams.maxByOrNull { it.key.filter(Char::isDigit).toIntOrNull() ?: 0 }
                        if (best == null) onError() else onSuccess(best.value, best.key.filter(Char::isDigit).toIntOrNull() ?: 0)
                    }

                    override fun onFailure(throwable: Throwable) = onError()
                })
            } else {
                context.fetchMetadata(client, buildMetadataRequest(videoId, token), VimeoMetadata::class.java,
                    onSuccess = { metadata: VimeoMetadata ->
                        val url = metadata.files.firstOrNull()?.url
                        if (url == null) onError() else onSuccess(url, 0)
                    },
                    onFailure = { _, _ -> onError() })
            }
        }
    }
}
