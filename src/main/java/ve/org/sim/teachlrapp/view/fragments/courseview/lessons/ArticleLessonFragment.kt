/*
 * Shows an article lesson as HTML in a WebView. The WebView is set up in bindViews, which loads
 * the lesson's downloaded file when there is one, and otherwise the HTML held in the lesson
 * detail's resource. Page start and finish set progress to 0 and then 100, with nothing between.
 * When the page finishes, the countdown starts. onCreateView must run before bindViews, because
 * bindViews uses the binding that onCreateView sets.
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
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.databinding.FragmentWebContentLessonBinding
import ve.org.sim.teachlrapp.di.HOST_URL
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity

class ArticleLessonFragment : ReadableLessonFragment() {

    /**
     * Set only in onCreateView; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentWebContentLessonBinding

    companion object {
        fun newInstance(
            course: Course, lesson: Lesson
        ): ArticleLessonFragment {
            val fragment = ArticleLessonFragment()
            // The argument bundle comes from MediaFragment.createArguments, built from the course
            // and the lesson.
            val args = MediaFragment.createArguments(course, lesson)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The HTML is read and loaded in bindViews, so this step has nothing to do.
     */
    override fun loadContent() {
        //NOP
    }

    override fun bindViews() {
        viewBinding.articleView.settings.javaScriptEnabled = true
        viewBinding.articleView.settings.builtInZoomControls = true
        viewBinding.articleView.settings.displayZoomControls = false
        viewBinding.articleView.settings.javaScriptCanOpenWindowsAutomatically = true
        viewBinding.articleView.settings.domStorageEnabled = true
        viewBinding.articleView.settings.databaseEnabled = true

        viewBinding.articleView.settings.loadsImagesAutomatically = true
        viewBinding.articleView.settings.allowFileAccess = true

        viewBinding.articleView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Any failed resource request calls this, not just a failed main page.
                onContentError()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                startCountdown()
                updateProgress(100)
                CourseViewActivity.VideoPlayerBottomEdge.emitBottomEdge(0) // Esconder video player
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                updateProgress(0)
            }
        }
        // If getDataFile returns null although isDownloaded is true, the !! throws a
        // NullPointerException.
        val content: String = if (FileOfflineHandler.isDownloaded(requireContext(), lesson.id)) {
            FileOfflineHandler.getDataFile(requireContext(), lesson.id)!!.readText()
        } else {
            lesson.lessonDetail.resource
        }

        // With HOST_URL as the base URL, relative links and images in the HTML resolve against the
        // host.
        viewBinding.articleView.loadDataWithBaseURL(HOST_URL, content, "text/html", Charsets.UTF_8.name(), "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentWebContentLessonBinding.inflate(inflater)
        return viewBinding.root
    }
}
