/*
 * Shows a lesson in a WebView by loading the HTML that fitContentToScreen builds from the lesson's
 * URL. onCreateView must run first, because it sets the binding that bindViews uses. Page events
 * drive the lesson's progress: a started page sets 0. A finished page starts the countdown, sets
 * 100 and emits 0 to CourseViewActivity.VideoPlayerBottomEdge. Any reported load error goes to
 * onContentError.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ve.org.sim.teachlrapp.databinding.FragmentWebContentLessonBinding
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity

class Office365Fragment : ReadableLessonFragment(){
    private lateinit var binding: FragmentWebContentLessonBinding

    /**
     * Does nothing here; all loading happens in bindViews.
     */
    override fun loadContent() {

    }
    override fun bindViews() {
        // The client is set before loadData so that its callbacks also see the very first load.
        binding.articleView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(
                view: WebView, url: String, favicon: Bitmap?
            ) {
                updateProgress(0)
            }


            override fun onPageFinished(view: WebView, url: String) {
                startCountdown()
                updateProgress(100)
                CourseViewActivity.VideoPlayerBottomEdge.emitBottomEdge(0)
            }

            // This callback can fire for a failing sub-resource as well as for the main page, so
            // one broken image also reaches onContentError.
            override fun onReceivedError(
                view: WebView, request: WebResourceRequest,
                error: WebResourceError
            ) {
                onContentError()
            }
        })
        binding.articleView.settings.javaScriptEnabled = true
        @Suppress("DEPRECATION")
        binding.articleView.settings.builtInZoomControls = true
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        binding.articleView.settings.displayZoomControls = false
        binding.articleView.settings.domStorageEnabled = true
        val html = fitContentToScreen(lesson.lessonDetail.resource)
        @Suppress("DEPRECATION")
        binding.articleView.loadDataWithBaseURL(null, html, "text/html", Charsets.UTF_8.name(), null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWebContentLessonBinding.inflate(inflater)
        return binding.root
    }

    companion object {
        fun newInstance(course: Course, lesson: Lesson) = Office365Fragment().apply {
            arguments = createArguments(course, lesson)
        }
    }
}
