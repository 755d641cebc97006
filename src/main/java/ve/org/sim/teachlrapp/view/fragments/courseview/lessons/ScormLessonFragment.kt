/*
 * Shows a SCORM (v1) lesson: its items, each with the student's status from the lesson's content
 * user, and opens a tapped item (its href, relative to the lesson resource) in a full-screen
 * WebView dialog. Closing the dialog refetches the SCORM status; "completed" marks a student's
 * lesson viewed.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.academiaccu.R
import java.net.URL
import ve.org.sim.teachlrapp.databinding.FragmentScormLessonBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.ContentUsers
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.ScormFile
import ve.org.sim.teachlrapp.view.adapter.ScormFilesAdapter

class ScormLessonFragment : ReadableLessonFragment() {

    private lateinit var viewBinding: FragmentScormLessonBinding
    private lateinit var adapter: ScormFilesAdapter
    override val isCountdownEnabled: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentScormLessonBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun bindViews() {
        viewBinding.titleText.text = lesson.lessonDetail.title
        viewBinding.typeIcon.setImageResource(R.drawable.ic_scorm)
        viewBinding.progressBar.visibility = View.GONE
        // Rows show the status of the first content user only, or none when the list is empty.
        // refreshStatus later swaps in the fetched object.
        adapter = ScormFilesAdapter(course.isStudent, lesson.contentUsers.firstOrNull())
        adapter.languageVars = languageVars
        adapter.setOnItemClickListener { openItem(it as ScormFile) }
        viewBinding.listItems.adapter = adapter
        // Items that are not visible are dropped, and a lesson without SCORM data or items shows
        // an empty list.
        adapter.submitEntries(lesson.lessonDetail.scormData?.items?.filter { it.isVisible } ?: emptyList())
        loading = true
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun openItem(item: ScormFile) {
        val view = layoutInflater.inflate(R.layout.dialog_scorm_viewer, null, false)
        // A new dialog and WebView are built for each tap, and the WebView is destroyed on
        // dismiss, so no page state carries over between items.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val webView = view.findViewById<WebView>(R.id.webView)
        view.findViewById<TextView>(R.id.title).text = item.title
        view.findViewById<View>(R.id.closeButton).setOnClickListener { dialog.dismiss() }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        // href resolves against the resource URL the way a browser does. For example, a resource
        // ending in /pkg/index.html with href sco1/a.html opens .../pkg/sco1/a.html. A malformed
        // resource throws MalformedURLException here.
        webView.loadUrl(URL(URL(lesson.lessonDetail.resource), item.href).toString())
        dialog.setContentView(view)
        // Dismissing the dialog, by the close button or by back, frees the WebView and then
        // refetches the status, so the rows show what the server reports after the item was
        // viewed.
        dialog.setOnDismissListener {
            webView.destroy()
            refreshStatus()
        }
        dialog.show()
    }

    private fun refreshStatus() {
        viewBinding.progressBar.visibility = View.VISIBLE
        // The result is read by index: element 0 holds the status string and element 1 the
        // content-user object, which is parsed with gson. On failure only the spinner hides, and
        // the rows keep their old status.
        courseRepository.getContentDetail(lesson.id).subscribe({ status ->
            viewBinding.progressBar.visibility = View.GONE
            adapter.contentUsers = gson.fromJson(status[1], ContentUsers::class.java)
            adapter.notifyDataSetChanged()
            // Only the exact string "completed" marks the lesson, and only for students. Any other
            // value just redraws the rows.
            if (status[0].asString == "completed" && course.isStudent) markAsViewed(ViewMode.FULL)
        }, { viewBinding.progressBar.visibility = View.GONE }).addTo(disposables)
    }

    /**
     * Nothing to release or reload here: the list is set in bindViews, and each dialog destroys
     * its own WebView.
     */
    override fun loadContent() {}

    companion object {
        fun newInstance(course: Course, lesson: Lesson) = ScormLessonFragment().apply {
            arguments = createArguments(course, lesson)
        }
    }
}
