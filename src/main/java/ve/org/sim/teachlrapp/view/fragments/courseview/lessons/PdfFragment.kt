/*
 * Renders a lesson PDF, reading the downloaded copy from FileOfflineHandler when one exists and
 * otherwise streaming it over HTTP. bindViews shows the loader and starts one coroutine on the IO
 * dispatcher, which builds the viewer configuration and calls load. The viewer's callbacks then
 * report the page as progress, start the countdown and hide the loader, or report an error. Every
 * coroutine is tied to one scope, and loadContent cancels that scope.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.databinding.FragmentPdfLessonBinding
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson

class PdfFragment : ReadableLessonFragment() {
    private lateinit var binding: FragmentPdfLessonBinding
    /**
     * This job is the parent of every coroutine launched from scope, so cancelling it stops a load
     * that is still running.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    override fun loadContent() {
        // Cancelling stops a download or load in progress; once cancelled, the scope launches
        // nothing further.
        scope.cancel()
    }
    override fun bindViews() {
        binding.loaderBinding.loader.apply {
            visibility = View.VISIBLE
        }
        // Opening the URL connection must not happen on the main thread, so this work runs on
        // Dispatchers.IO.
        scope.launch {
            try {
                binding.pdfViewer.run {
                    // Use the offline copy when the lesson was downloaded, otherwise stream it
                    val configurator =  when(FileOfflineHandler.isDownloaded(requireContext(), lesson.id)){
                        true -> {
                            fromFile(FileOfflineHandler.getDataFile(requireContext(), lesson.id))
                        }
                        else -> {
                            // A failure to connect or read throws into the catch below, where it
                            // is logged and reported as a content error; onError does not see it.
                            val connection = URL(lesson.lessonDetail.resource).openConnection() as HttpURLConnection
                            val content = BufferedInputStream(connection.inputStream)
                            fromStream(content)
                        }
                    }
                    configurator
                        .enableSwipe(true)
                        .enableDoubletap(true)
                        .enableAnnotationRendering(true)
                        .enableAntialiasing(true)
                        .pageFling(true)
                        .onPageChange { page, pageCount ->
                            updateProgress(page)
                        }
                        .onLoad {
                            startCountdown()
                            // The loader is a view, so it is hidden on the UI thread; activity?.
                            // skips this step when the fragment is detached.
                            activity?.runOnUiThread {
                                hideProgress()
                            }
                        }
                        .onError {
                            onContentError()
                            activity?.runOnUiThread {
                                hideProgressOnError()
                            }
                        }
                        .autoSpacing(true)
                        .load()
                }
            } catch (e: Throwable) {
                Log.e(logTag, "initialize: error loading pdf", e)
                activity?.runOnUiThread {
                    onContentError()
                    hideProgressOnError()
                }
            }

        }

    }

    private fun hideProgressOnError() {
        binding.loaderBinding.loader.apply {
            visibility = View.GONE
        }
    }

    private fun hideProgress() {

        binding.loaderBinding.loader.apply {
            visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindViews reads this binding, so it can only run after onCreateView.
        binding = FragmentPdfLessonBinding.inflate(inflater)
        return binding.root
    }

    companion object {
        fun newInstance(course: Course, lesson: Lesson) = PdfFragment().apply {
            arguments = createArguments(course, lesson)
        }
    }

}
