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

    private lateinit var viewBinding: FragmentWebContentLessonBinding

    companion object {
        fun newInstance(
            course: Course, lesson: Lesson
        ): ArticleLessonFragment {
            val fragment = ArticleLessonFragment()
            val args = MediaFragment.createArguments(course, lesson)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onLessonResumed() {
        //NOP
    }

    override fun loadContent() {
        viewBinding.webView.settings.javaScriptEnabled = true
        viewBinding.webView.settings.builtInZoomControls = true
        viewBinding.webView.settings.displayZoomControls = false
        viewBinding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        viewBinding.webView.settings.domStorageEnabled = true
        viewBinding.webView.settings.databaseEnabled = true

        viewBinding.webView.settings.loadsImagesAutomatically = true
        viewBinding.webView.settings.allowFileAccess = true

        viewBinding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                onPageError()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                onPageLoaded()
                setProgress(100)
                CourseViewActivity.VideoPlayerBottomEdge.emitBottomEdge(0) // Esconder video player
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                setProgress(0)
            }
        }
        val content: String = if (FileOfflineHandler.isOfflineAvailable(requireContext(), lesson.id)) {
            FileOfflineHandler.getOfflineFile(requireContext(), lesson.id).readText()
        } else {
            lesson.lessonDetail.content
        }

        viewBinding.webView.loadDataWithBaseURL(HOST_URL, content, "text/html", Charsets.UTF_8.name(), "")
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
