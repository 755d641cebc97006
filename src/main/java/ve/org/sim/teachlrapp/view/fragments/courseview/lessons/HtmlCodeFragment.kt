/*
 * Renders a lesson's web content in a WebView, either as stored HTML markup or as a full-size
 * iframe around a URL. onCreateView must run first because viewBinding is lateinit. bindViews then
 * configures the WebView, forwards page start, finish and error to the inherited progress,
 * countdown and error hooks, and chooses the markup from the type in webContentJsonData. For HTML
 * tags, a downloaded copy read through FileOfflineHandler takes precedence over the stored
 * content. Nothing is loaded when webContentJsonData or its type is null.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.databinding.FragmentWebContentLessonBinding
import ve.org.sim.teachlrapp.extensions.isNotBlank
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.WebContentType

class HtmlCodeFragment: ReadableLessonFragment() {
    private lateinit var viewBinding: FragmentWebContentLessonBinding

    private fun buildIframe(url: String): String = """<iframe style="width: 100%; height: 100%;" src="${escapeAttribute(url)}"></iframe>"""

    /**
     * The ampersand is replaced first so entities added by the later steps are not escaped again.
     * For example, a"b&c becomes a&quot;b&amp;c, and < becomes &lt; rather than &amp;lt;.
     */
    private fun escapeAttribute(value: String): String = value
        .replace("&", "&amp;")
        .replace("\"", "&quot;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")

    override fun loadContent() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun bindViews() {
        viewBinding.articleView.settings.javaScriptEnabled = true
        viewBinding.articleView.settings.builtInZoomControls = true
        viewBinding.articleView.settings.displayZoomControls = false
        // DOM storage is enabled so the loaded markup or iframe page can use web storage.
        viewBinding.articleView.settings.domStorageEnabled = true

        viewBinding.articleView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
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
                onContentError()
            }
        }
        lesson.lessonDetail.webContentData?.let {
            it.type?.let { webContentType ->
                val data = when (webContentType) {
                    WebContentType.HTML_TAGS -> {
                        // Prefer the offline copy when the lesson was downloaded
                        if (FileOfflineHandler.isDownloaded(
                                requireContext(),
                                lesson.id
                            )
                        )
                            // readText loads the whole file into memory, decoded as UTF-8.
                            FileOfflineHandler.getDataFile(requireContext(), lesson.id)!!
                                .readText()
                        else lesson.lessonDetail.resource
                    }
                    // A missing url still yields iframe markup, with an empty src.
                    WebContentType.HTML_IFRAME -> buildIframe(
                        lesson.lessonDetail.webContentData?.url ?: ""
                    )
                    else -> ""
                }
                // Types other than the two handled map to an empty string, which this check keeps
                // from being loaded.
                if (data.isNotBlank()) {
                    // The markup is passed base64-encoded as a data string, with UTF-8 named as its charset.
                    viewBinding.articleView.loadData(
                        Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_PADDING),
                        "text/html; charset=utf-8",
                        "base64"
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentWebContentLessonBinding.inflate(inflater)
        return viewBinding.root
    }


    companion object {
        fun newInstance(course: Course, lesson: Lesson): HtmlCodeFragment {
            return HtmlCodeFragment().apply {
                arguments = MediaFragment.createArguments(course, lesson)
            }
        }
    }
}
