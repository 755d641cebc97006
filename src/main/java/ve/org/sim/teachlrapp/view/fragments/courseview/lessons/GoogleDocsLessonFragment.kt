/*
 * Shows a lesson whose content is a web address inside a WebView, with page events driving the
 * inherited setProgress, startCountdown and onContentError hooks. onCreateView must run before
 * bindViews, because viewBinding is lateinit and reading it earlier throws. Addresses containing
 * "/drawings/" are wrapped in a generated image page, and any other content is loaded directly as
 * a URL, so loadContent has nothing to do.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ve.org.sim.teachlrapp.di.HOST_URL
import ve.org.sim.teachlrapp.databinding.FragmentWebContentLessonBinding
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson

class GoogleDocsLessonFragment : ReadableLessonFragment() {
    private lateinit var viewBinding: FragmentWebContentLessonBinding

    companion object {
        fun newInstance(course: Course, lesson: Lesson): GoogleDocsLessonFragment {
            return GoogleDocsLessonFragment().apply {
                // Arguments are built with MediaFragment.createArguments, the same helper
                // HtmlCodeFragment uses.
                arguments = MediaFragment.createArguments(course, lesson)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun bindViews() {
        // JavaScript runs in the loaded page, and pinch zoom works while the on-screen zoom
        // buttons stay hidden.
        viewBinding.articleView.settings.javaScriptEnabled = true
        viewBinding.articleView.settings.builtInZoomControls = true
        viewBinding.articleView.settings.displayZoomControls = false

        viewBinding.articleView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Progress goes from 0 in onPageStarted to 100 here, and the countdown starts only
                // after a page finishes loading.
                startCountdown()
                updateProgress(100)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                updateProgress(0)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Errors reported for any request of the page, not only the main document, route
                // to onContentError.
                onContentError()
            }
        }
        // Drawings are shown as an image instead of loading the document page
        if (lesson.lessonDetail.resource.contains("/drawings/") ) {
            // htmlEncode escapes quotes, ampersands and angle brackets so the address cannot break
            // out of the src attribute, and max-width keeps the image within the view width.
            viewBinding.articleView.loadDataWithBaseURL(HOST_URL,
                """
                    <img style="max-width: 100%" src="${TextUtils.htmlEncode(lesson.lessonDetail.resource)}"></img>
                """.trimIndent(), "text/html", Charsets.UTF_8.name(), null)
        } else {
            viewBinding.articleView.loadUrl(lesson.lessonDetail.resource)
        }
    }

    override fun loadContent() {
        // Not needed here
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
