/*
 * Plays a Wistia video lesson in ExoPlayer. Unless the lesson was downloaded, the Wistia media
 * metadata is fetched and its IphoneVideoFile asset (else the first asset) is played.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import okhttp3.Request
import ve.org.sim.teachlrapp.databinding.FragmentWistiaLessonBinding
import ve.org.sim.teachlrapp.extensions.fetchMetadata
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.WistiaMetadata

class WistiaLessonFragment : ExoPlayerLessonFragment() {

    private lateinit var viewBinding: FragmentWistiaLessonBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentWistiaLessonBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun playerView() = viewBinding.wistiaPlayerView

    override val hidePlaybar get() = course.settings?.hideWistiaPlaybar == true

    override fun fetchStream(play: (String) -> Unit) {
        requireContext().fetchMetadata(httpClient, buildWistiaRequest(lesson.lessonDetail.resource), WistiaMetadata::class.java,
            onSuccess = { metadata: WistiaMetadata ->
                val url = (metadata.assets.firstOrNull { it.type == "IphoneVideoFile" } ?: metadata.assets.firstOrNull())?.url
                if (url == null) mainHandler.post { onContentFailed() } else play(url)
            },
            onFailure = { _, _ -> mainHandler.post { onContentFailed() } })
    }

    companion object {
        fun newInstance(course: Course, lesson: Lesson) = WistiaLessonFragment().apply {
            arguments = createArguments(course, lesson)
        }

        /** A progressive source for a local file or an http(s) URL. */
        fun createMediaSource(context: Context, uri: Uri): MediaSource =
            ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context)).createMediaSource(MediaItem.fromUri(uri))

        /** The Wistia media request for a hashed id, or for the id at the end of a media URL. */
        fun buildWistiaRequest(idOrUrl: String): Request {
            val id = idOrUrl.trimEnd('/').substringAfterLast('/').substringBefore('?').removeSuffix(".json")
            return Request.Builder().url("https://api.wistia.com/v1/medias/$id.json").build()
        }
    }
}
