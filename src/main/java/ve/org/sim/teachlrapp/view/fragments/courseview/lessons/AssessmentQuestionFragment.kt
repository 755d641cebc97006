/*
 * Displays one assessment question from the parent fragment's AssessmentViewModel and keeps
 * reporting the learner's answer back to it. bindViews starts observeQuestion, and each emitted
 * question resets the seconds counter, renders the HTML text, the option list or open-answer
 * field, the attachments and the media resource, then submits an initial answer. Every option
 * click or text change runs saveAnswer, which serializes the current selection to JSON with the
 * counted seconds. A Timer started in onViewCreated ticks once a second until loadContent cancels
 * it. All Rx subscriptions go into the inherited disposables.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.app.DownloadManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

import java.util.Timer
import java.util.TimerTask

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.databinding.FragmentAssessmentQuestionBinding
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.withAlpha
import ve.org.sim.teachlrapp.extensions.isNotBlank
import ve.org.sim.teachlrapp.model.entities.AssessmentAnswer
import ve.org.sim.teachlrapp.model.entities.AssessmentAttachment
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestion
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestionType
import ve.org.sim.teachlrapp.model.entities.AssessmentResourceType
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.PromoVideoType
import ve.org.sim.teachlrapp.view.ImageDialog
import ve.org.sim.teachlrapp.view.adapter.AssessmentAttachmentsAdapter
import ve.org.sim.teachlrapp.view.adapter.AssessmentQuestionOptionsAdapter
import ve.org.sim.teachlrapp.view.fragments.PromoVideoFragment
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.AssessmentViewModel

class AssessmentQuestionFragment : ReadableLessonFragment() {
    /**
     * Resolved against the parent fragment, so this fragment shares one AssessmentViewModel
     * instance with whatever else uses the parent as its owner; lazy, so it is only looked up once
     * the fragment is attached.
     */
    private val viewModel by lazy {
        requireParentFragment().getViewModel<AssessmentViewModel>()
    }
    /**
     * Koin lazy injection; the DownloadManager is only resolved when the first attachment download
     * is requested.
     */
    private val downloadManager: Lazy<DownloadManager> = inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val attachmentsAdapter = AssessmentAttachmentsAdapter()
    /**
     * Written by the Timer thread and reset on the main thread, so it is volatile and every write
     * is made under the fragment's own lock.
     */
    @Volatile
    private var elapsedSeconds = 0
    /**
     * Once loadContent cancels this Timer, it cannot schedule new tasks.
     */
    private val timer = Timer()
    /**
     * Kept separately so that a new question disposes the previous text listener instead of adding
     * another one that would save answers for the old question.
     */
    private var openAnswerChanges: Disposable? = null
    private lateinit var viewBinding: FragmentAssessmentQuestionBinding

    /**
     * Only assigned for selection-type questions; open questions never initialize it.
     */
    private lateinit var adapter : ArrayAdapter<*>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentAssessmentQuestionBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.organization.subscribe { organization ->
            attachmentsAdapter.setOrganization(organization)
            viewBinding.openQuestionValue.tintView(organization.getHexColorInt())
            val colorStateList = ColorStateList.valueOf(organization.getHexColorInt())
            // Ripple colour is black at 12% alpha, independent of the organization colour.
            val themedTransparentTintStateList = ColorStateList.valueOf(withAlpha(0xFF000000.toInt(), 0.12f))
            viewBinding.audioResource.playAudio.apply {
                iconTint = colorStateList
                rippleColor = themedTransparentTintStateList
            }
        }.addTo(disposables)
        // Counts the seconds spent on the question
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // The first tick comes after one second and then every second, so after 5 full
                // seconds on a question elapsedSeconds is 5.
                synchronized(this@AssessmentQuestionFragment) { ++elapsedSeconds }
            }
        }, 1_000, 1_000)
    }

    override fun bindViews() {
        observeQuestion()
    }

    private fun renderQuestion(assessmentQuestion: AssessmentQuestion) {
        // The question text is placed into the HTML as is, so any markup it contains is rendered
        // by the WebView.
        val html = """
            <html>
                <body>
                    <div style=
                    "text-align:center; 
                    font-size:20px; 
                    color:#113868; 
                    font-weight:bold; 
                    overflow: hidden; 
                    padding:0px">
                        ${assessmentQuestion.text}
                    </div>
                </body>
            </html>
        """.trimIndent()
        viewBinding.question.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        if (assessmentQuestion.type == AssessmentQuestionType.OPEN_QUESTION) {
            viewBinding.options.visibility = View.GONE
            viewBinding.openQuestionPanel.visibility = View.VISIBLE
        } else {
            viewBinding.options.visibility = View.VISIBLE
            viewBinding.openQuestionPanel.visibility = View.GONE
            adapter = AssessmentQuestionOptionsAdapter(
                requireContext(),
                assessmentQuestion,
                languageVars
            )
            viewBinding.options.apply {
                adapter = this@AssessmentQuestionFragment.adapter
                // The choice mode decides how the ListView tracks checked rows, and saveAnswer
                // reads those rows back through checkedItemPositions.
                if (assessmentQuestion.type == AssessmentQuestionType.MULTIPLE_SELECTION) choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
                if (assessmentQuestion.type == AssessmentQuestionType.SIMPLE_SELECTION) choiceMode = AbsListView.CHOICE_MODE_SINGLE
                if (assessmentQuestion.type == AssessmentQuestionType.BOOLEAN) choiceMode = AbsListView.CHOICE_MODE_SINGLE
            }
        }
        // Registered for every question type; AbsListView updates the checked state before calling
        // this listener, so saveAnswer sees the new selection.
        viewBinding.options.setOnItemClickListener { _, _, _, _ ->
            saveAnswer(assessmentQuestion)
        }
        // Drops the previous question's text subscription before creating the new one.
        openAnswerChanges?.dispose()
        openAnswerChanges = viewBinding.openQuestionValue
            .textChanges()
            .subscribe {
              saveAnswer(assessmentQuestion)
            }
            .addTo(disposables)
        // A null or empty attachment list hides the list entirely.
        assessmentQuestion.attachments.let { attachments ->
            if (attachments.isNullOrEmpty()) {
                viewBinding.attachmentsList.visibility = View.GONE
            } else {
                viewBinding.attachmentsList.apply {
                    adapter = attachmentsAdapter
                }
                attachmentsAdapter.setItems(attachments)
                attachmentsAdapter.setOnItemClick { attachment ->
                    downloadAttachment(attachment)
                }
                viewBinding.attachmentsList.visibility = View.VISIBLE
            }
        }
        val resource = assessmentQuestion.resource
        if (resource == null) {
            viewBinding.resourcePanel.visibility = View.GONE
            // Returning here means the preview, play and audio click handlers are never set for
            // questions without a resource.
            return
        }
        viewBinding.resourcePanel.visibility = View.VISIBLE
        resource.resourceType?.let { resourceType ->
            if (resourceType == AssessmentResourceType.AUDIO) {
                // Audio resources hide the whole resource panel and are shown through the
                // audioResource container instead.
                viewBinding.resourcePanel.visibility = View.GONE
            }
        }
        // The play button is shown for video types and also when resourceType is null.
        if (resource.resourceType != AssessmentResourceType.IMAGE && resource.resourceType != AssessmentResourceType.AUDIO) {
            viewBinding.play.visibility = View.VISIBLE
        }  else {
            viewBinding.play.visibility = View.GONE
        }
        val image = assessmentQuestion.imageUrl
        val mediaId = assessmentQuestion.mediaId
        if (resource.resourceType == AssessmentResourceType.AUDIO) {
            viewBinding.audioResource.container.visibility = View.VISIBLE
            // The audio label shows the question's imageUrl, not the mediaId that playAudio passes
            // on.
            viewBinding.audioResource.audioFileName.text = image
        } else {
            viewBinding.audioResource.root.visibility = View.GONE
        }
        GlideApp.with(requireContext())
            .load(image)
            .transform(RoundedCorners(requireContext().resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)))
            .into(viewBinding.resourcePreview)
        // A preview tap only does something for IMAGE resources, and it passes the image URL
        // rather than the mediaId.
        viewBinding.resourcePreview.clicks().subscribe {
            resource.resourceType?.let { resourceType ->
                if (resourceType == AssessmentResourceType.IMAGE) {
                    showResource(resourceType, image, requireActivity() as AppCompatActivity)
                }
            }
        }.addTo(disposables)
        viewBinding.play.clicks().subscribe {
            resource.resourceType?.let { resourceType ->
                showResource(resourceType, mediaId, requireActivity() as AppCompatActivity)
            }
        }.addTo(disposables)
        viewBinding.audioResource.playAudio.clicks().subscribe {
            // Throws a NullPointerException when the resource has no type.
            showResource(resource.resourceType!!, mediaId, requireActivity() as AppCompatActivity)
        }.addTo(disposables)
    }

    /**
     * Queues the file with the system DownloadManager; the attachment title is used both as the
     * notification title and as the file name in the public Downloads directory.
     */
    private fun downloadAttachment(attachment: AssessmentAttachment) {
        val uri = Uri.parse(attachment.url)

        DownloadManager.Request(uri).apply {

            // Set the title of this download, to be displayed in notifications (if enabled).
            setTitle(attachment.title)

            // Visibility of the download Notification
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            // Save the downloaded file in the public Downloads directory
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, attachment.title)
        }.let { request ->
            downloadManager.value.enqueue(request)
        }

        // Shown right after enqueueing, before the download has actually started or finished.
        Toast.makeText(requireContext(), "Downloading file", Toast.LENGTH_SHORT).show()
    }

    private fun observeQuestion() {
        // After an error the subscription ends, so no further questions from this stream are
        // rendered.
        viewModel.questionStream().subscribe({ question ->
            synchronized(this@AssessmentQuestionFragment) { elapsedSeconds = 0 }
            renderQuestion(question)
            // Submits the untouched state right away, so a question the learner never interacts
            // with still has an answer recorded.
            saveAnswer(question)
        }, { _ ->
            // Errors are ignored
        }).addTo(disposables)
    }

    /**
     * Builds an AssessmentAnswer from the current widget state and submits it; it runs on the
     * first render, on every option click and on every text change, so the view model receives
     * many submissions per question.
     */
    private fun saveAnswer(assessmentQuestion: AssessmentQuestion) {
        val gson = Gson()
        val answer = when (assessmentQuestion.type) {
            AssessmentQuestionType.SIMPLE_SELECTION -> {
                // checkedItemPositions is null when the list has no choice mode, so an empty array
                // stands in and every option is reported as unchecked.
                val checkedItems = viewBinding.options.checkedItemPositions ?: SparseBooleanArray()
                assessmentQuestion
                    .options.orEmpty()
                    .mapIndexed { i, option ->
                        hashMapOf("id" to option.optionId, "option" to option.text, "is_response" to (checkedItems.indexOfKey(i) >= 0 && checkedItems[i]))
                    }.let { response ->
                        val s = gson.toJson(response)
                        AssessmentAnswer(s, elapsedSeconds)
                    }
            }
            AssessmentQuestionType.MULTIPLE_SELECTION -> {
                val checkedItems = viewBinding.options.checkedItemPositions ?: SparseBooleanArray()
                assessmentQuestion
                    .options.orEmpty()
                    .mapIndexed { i, option ->
                        hashMapOf("id" to option.optionId, "option" to option.text, "is_response" to (checkedItems.indexOfKey(i) >= 0 && checkedItems[i]))
                    }.let { response ->
                        val s = gson.toJson(response)
                        AssessmentAnswer(s, elapsedSeconds)
                    }
            }
            AssessmentQuestionType.OPEN_QUESTION -> {
                val openAnswer = viewBinding.openQuestionValue.text
                // A blank open answer is reported as the view model's noAnswer value instead of an
                // empty response.
                if (openAnswer?.isNotBlank() == true) {
                    AssessmentAnswer(gson.toJson(hashMapOf("response" to openAnswer.toString())), elapsedSeconds)
                } else {
                    AssessmentViewModel.noAnswer()
                }
            }
            AssessmentQuestionType.BOOLEAN -> {
                val checkedItems = viewBinding.options.checkedItemPositions ?: SparseBooleanArray()
                assessmentQuestion
                    .options.orEmpty()
                    .filterIndexed { i, _ ->
                        checkedItems[i]
                    }.let { response ->
                        val s = gson.toJson(hashMapOf("response" to if (response.isEmpty()) "null" else response[0].text.toBoolean()))
                        AssessmentAnswer(s, elapsedSeconds)
                    }
            }
        }
        viewModel.submitAnswer(answer)
    }

    override fun loadContent() {
        // Stops the counter; elapsedSeconds keeps its last value for any later saveAnswer calls.
        timer.cancel()
    }

    fun shouldShowToolbar(): Boolean = false

    companion object {
        /**
         * Images open in an ImageDialog using resourceId as the image source; video and audio
         * types are mapped to a PromoVideoType, and any other type does nothing.
         */
        fun showResource(resourceType: AssessmentResourceType, resourceId: String, activity: AppCompatActivity) {
            if (resourceType == AssessmentResourceType.IMAGE) {
                ImageDialog(activity, resourceId).show()
                return
            }
            (when (resourceType) {
                // Vimeo and YouTube share one player type, while VIMEO_ID gets its own type.
                AssessmentResourceType.VIMEO -> PromoVideoType.YOUTUBE_VIMEO
                AssessmentResourceType.YOUTUBE -> PromoVideoType.YOUTUBE_VIMEO
                AssessmentResourceType.VIMEO_ID -> PromoVideoType.VIMEO_ID
                AssessmentResourceType.WISTIA -> PromoVideoType.WISTIA
                AssessmentResourceType.AUDIO -> PromoVideoType.OTHER
                else -> {
                    null
                }
            })?.let {type ->
                val dialog = PromoVideoFragment(activity, type, resourceId)
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(R.id.rootFragmentContainer, dialog, "dialog")
                    .addToBackStack("dialog")
                    .commit()
            }
        }

        /**
         * The arguments are built with MediaFragment.createArguments from the course and lesson.
         */
        fun newInstance(course: Course, lesson: Lesson) = AssessmentQuestionFragment().also { fragment ->
            fragment.arguments = MediaFragment.createArguments(course, lesson)
        }
    }
}
