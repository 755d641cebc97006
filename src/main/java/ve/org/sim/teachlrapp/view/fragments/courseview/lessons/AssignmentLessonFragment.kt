/*
 * Shows one assignment lesson and lets the user reply with text plus an optional file.
 * loadAssignment fetches the assignment and pushes it into assignmentRelay, whose subscriber
 * redraws the whole screen through bindAssignment, while click handlers read the latest value from
 * the same relay. A picked file is copied into the cache directory and held in attachmentRelay
 * until it is submitted or removed. A successful submit clears the text and file and loads the
 * assignment again, so the new reply appears. loggedUser must be filled by the user stream before
 * the deliver button is pressed.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.app.DownloadManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.text.DateFormat
import java.util.Locale
import org.koin.android.ext.android.inject
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.databinding.FragmentAssignmentLessonBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.withAlpha
import ve.org.sim.teachlrapp.model.entities.AssessmentResourceType
import ve.org.sim.teachlrapp.model.entities.Assignment
import ve.org.sim.teachlrapp.model.entities.AssignmentAttachment
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.view.adapter.AssignmentAttachmentsAdapter
import ve.org.sim.teachlrapp.view.adapter.ReplyAdapter
import ve.org.sim.teachlrapp.view.widgets.addSpacing
import ve.org.sim.teachlrapp.view.widgets.tintView

class AssignmentLessonFragment : ReadableLessonFragment() {

    companion object {

        /**
         * Sentinel meaning "no file attached". submitReply and updateAttachmentView detect it by
         * equality, so it must be reused rather than rebuilt.
         */
        private val emptyAttachment: Pair<File, String?> = Pair(File(""), "")

        fun newInstance(course: Course, lesson: Lesson): AssignmentLessonFragment {
            val fragment = AssignmentLessonFragment()
            fragment.arguments = MediaFragment.createArguments(course, lesson)
            return fragment
        }
    }

    /**
     * Set only by the authRepository subscription. submitReply reads it, and a lateinit read
     * before the first user arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var loggedUser: User

    private lateinit var viewBinding: FragmentAssignmentLessonBinding

    /**
     * Resolved through Koin on the first download, via getDownloadManager.
     */
    private val downloadManager: Lazy<DownloadManager> = inject()

    private val attachmentsAdapter = AssignmentAttachmentsAdapter()
    private val replyAdapter = ReplyAdapter()

    /**
     * Holds the latest assignment. Clicks that need it use take(1): a click made before any
     * assignment arrives waits and then acts once on the first one.
     */
    private val assignmentRelay: BehaviorRelay<Assignment> = BehaviorRelay.create()
    /**
     * Seeded with the sentinel so the first subscriber hides the attachment panel at once.
     */
    private val attachmentRelay: BehaviorRelay<Pair<File, String?>> = BehaviorRelay.createDefault(emptyAttachment)

    /**
     * Mirrors the answer field through textChanges, which also emits the field's current text when
     * subscribed.
     */
    private var answerText: String = ""

    /**
     * Both formats use the default locale captured when the fragment is constructed.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentAssignmentLessonBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        replyAdapter.setTranslator(languageVars)

        // Tapping any of the assignment's own attachments starts a download of that file.
        attachmentsAdapter.setOnAttachmentClick { attachment ->
            downloadAttachment(attachment)
        }

        // Only the first attachment of a reply is downloaded; a reply without attachments does
        // nothing.
        replyAdapter.setOnReplyClick { reply ->
            reply.attachments.firstOrNull()?.let { downloadAttachment(it) }
        }

        viewBinding.replyList.addSpacing(R.dimen.dimen_16dp, LinearLayout.VERTICAL, false)

        // Each organization emission re-tints the controls on the main thread.
        organizationRepository.observeOrganizations()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { organization -> applyOrganizationColors(organization) }
            .addTo(disposables)

        authRepository.observeUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { user -> this.loggedUser = user }
            .addTo(disposables)

        // Click listeners
        viewBinding.attachButton.clicks().subscribe {
            openFilePicker()
        }.addTo(disposables)
        viewBinding.saveButton.clicks().subscribe { submitReply() }.addTo(disposables)
        viewBinding.answer.textChanges().subscribe { answerText = it.toString() }.addTo(disposables)
        // flatMap turns each click into the current assignment, so the preview opens with whatever
        // was last bound.
        viewBinding.resourcePreview.clicks()
            .flatMap { assignmentRelay.take(1) }
            .subscribe { assignment -> openResourcePreview(assignment) }
            .addTo(disposables)
        viewBinding.play.clicks()
            .flatMap { assignmentRelay.take(1) }
            .subscribe { assignment -> openPlayResource(assignment) }
            .addTo(disposables)
        viewBinding.audioResource.playAudio.clicks()
            .flatMap { assignmentRelay.take(1) }
            .subscribe { assignment -> openAudioResource(assignment) }
            .addTo(disposables)
        viewBinding.attachRemoveButton.clicks().subscribe { showDeleteDialog() }
            .addTo(disposables)

        // Runs on every emission, including the reload after a successful reply, so the views are
        // redrawn from the newest data each time.
        assignmentRelay.subscribe { assignment -> bindAssignment(assignment) }
            .addTo(disposables)
        attachmentRelay.subscribe { updateAttachmentView(it.first) }
            .addTo(disposables)
    }

    /**
     * Paints the answer field, both buttons, the label and the audio play icon with the
     * organization's color. The audio button's ripple gets a fixed dark color instead, built by
     * passing black and 0.12f to withAlpha.
     */
    private fun applyOrganizationColors(organization: Organization) {
        val tintColor = organization.getHexColorInt()
        val tintList = ColorStateList.valueOf(tintColor)

        attachmentsAdapter.setOrganization(organization)

        viewBinding.answer.tintView(tintColor)
        viewBinding.attachButton.strokeColor = ColorStateList.valueOf(tintColor)
        viewBinding.attachButton.setTextColor(tintColor)
        viewBinding.saveButton.tintView(tintColor)
        viewBinding.newAnswerLabel.setTextColor(tintColor)

        val alpha: Float = 0.12f

        val blackColorAlpha = withAlpha(Color.BLACK, alpha)
        val rippleColor = ColorStateList.valueOf(blackColorAlpha)
        viewBinding.audioResource.playAudio.iconTint = tintList
        viewBinding.audioResource.playAudio.rippleColor = rippleColor
    }

    fun shouldShowToolbar(): Boolean {
        return false
    }

    /**
     * Registered in a field initializer because registerForActivityResult has to run before the
     * fragment is created. A cancelled picker delivers a null uri, which onFilePicked ignores.
     */
    private val filePickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        onFilePicked(uri)
    }

    private fun openFilePicker() {
        // Only documents whose type is in this list can be chosen in the system picker.
        filePickerLauncher.launch(
            arrayOf(
                "application/json",
                "application/msword",
                "application/pdf",
                "application/rtf",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.oasis.opendocument.text",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.rar",
                "application/x-7z-compressed",
                "application/xml",
                "application/zip",
                "audio/mpeg",
                "image/bmp",
                "image/gif",
                "image/jpeg",
                "image/png",
                "image/svg+xml",
                "image/vnd.microsoft.icon",
                "image/webp",
                "text/calendar", // For .ics
                "text/css",
                "text/csv",
                "text/html",
                "text/plain",
                "video/3gpp",
                "video/mp4",
                "video/mpeg",
                "video/x-msvideo",
                "application/x-zip-compressed" // For .zip variants
            )
        )
    }

    /**
     * Queues the file at attachment.url into the public Downloads folder, using the attachment
     * name both as the file name and as the notification title. The notification stays visible
     * during and after the download. The returned download id is not kept, and the toast text is
     * fixed, not translated.
     */
    private fun downloadAttachment(attachment: AssignmentAttachment) {
        val resource = attachment
        val uri = resource.url.toUri()
        val request = DownloadManager.Request(uri).apply {
            setTitle(resource.name)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, resource.name)
        }

        getDownloadManager().enqueue(request)

        Toast.makeText(requireContext(), "Downloading file", Toast.LENGTH_SHORT).show()
    }

    private fun getDownloadManager() = downloadManager.value

    private fun onFilePicked(uri: Uri?) {
        uri ?: return
        attachFromUri(uri)
    }

    /**
     * Copies the picked document into the app cache so it can be uploaded later. For content uris
     * the name comes from DISPLAY_NAME; otherwise the uri path is used, and it throws if that path
     * is null.
     */
    private fun attachFromUri(uri: Uri) {
        val resolver = requireContext().contentResolver
        val mimeType = resolver.getType(uri)

        val fileName = if (uri.scheme == "content") {
            resolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (column >= 0) cursor.getString(column) else null
                } else null
            }
        } else null

        // Keeps only the last path segment, e.g. "docs/report.pdf" becomes "report.pdf".
        val finalFileName = (fileName ?: uri.path!!).substringAfterLast('/')

        val cacheDir = requireContext().cacheDir
        val newAttachment = File(cacheDir, finalFileName)
        // Gives up unless the resolved file sits directly inside cacheDir. A name such as ".."
        // resolves outside it and is rejected.
        if (newAttachment.canonicalFile.parentFile != cacheDir.canonicalFile) return

        val inputStream = resolver.openInputStream(uri)
        // Reads the whole document into memory and returns silently if the stream cannot be
        // opened. A cached file with the same name is overwritten.
        val bytes = inputStream?.use { it.readBytes() } ?: return

        newAttachment.outputStream().use { output ->
            output.write(bytes)
        }

        setAttachment(newAttachment, mimeType)
    }

    /**
     * Deletes the cached copy, ignoring the result, and then resets to the sentinel, which hides
     * the panel.
     */
    private fun clearAttachment() {
        val currentAttachment = attachmentRelay.value
        currentAttachment?.first?.delete()

        attachmentRelay.accept(emptyAttachment)
    }

    /**
     * Acts only for image resources, and uses resourceUrl where the play and audio handlers use
     * mediaUrl.
     */
    private fun openResourcePreview(assignment: Assignment) {
        if (assignment.resourceTypeImpl.resourceType != AssessmentResourceType.IMAGE) return

        val resource = assignment.resource
        if (resource != null) {
            val fileType = assignment.resourceTypeImpl.resourceType
            val mediaUrl = assignment.resourceTypeImpl.resourceUrl(resource)

            AssessmentQuestionFragment.showResource(fileType, mediaUrl, activity = requireActivity() as AppCompatActivity)
        }
    }

    private fun openPlayResource(assignment: Assignment) {
        val resource = assignment.resource
        if (resource != null) {
            val fileType = assignment.resourceTypeImpl.resourceType
            val mediaUrl = assignment.resourceTypeImpl.mediaUrl(resource)

            AssessmentQuestionFragment.showResource(fileType, mediaUrl, activity = requireActivity() as AppCompatActivity)
        }
    }

    private fun openAudioResource(assignment: Assignment) {
        val resource = assignment.resource
        if (resource != null) {
            val fileType = assignment.resourceTypeImpl.resourceType
            val mediaUrl = assignment.resourceTypeImpl.mediaUrl(resource)

            AssessmentQuestionFragment.showResource(fileType, mediaUrl, activity = requireActivity() as AppCompatActivity)
        }
    }

    /**
     * The attachment is removed only when the user confirms. Cancel just dismisses the dialog.
     */
    private fun showDeleteDialog() {
        AlertDialog.Builder(requireContext(), R.style.AppTheme_AlertDialog)
            .setTitle(languageVars.translate("delete_item"))
            .setMessage(languageVars.translate("are_you_sure_delete_item"))
            .setPositiveButton(languageVars.translate("delete")) { _, _ ->
                clearAttachment()
            }
            .setNegativeButton(languageVars.translate("cancel")) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun submitReply() {
        // The sentinel becomes null, so the repository receives no file when nothing is attached.
        val attachment = attachmentRelay.value.takeIf { it != emptyAttachment }
        courseRepository.uploadAttachment(course.id, lesson.detailId, answerText, loggedUser.id, attachment)
            .subscribe(::onReplySuccess, ::onReplyError)
            .addTo(disposables)
    }

    /**
     * Clearing deletes the uploaded cache copy. Setting the text also fires textChanges, which
     * keeps answerText empty. Reloading brings back the assignment with the new reply.
     */
    private fun onReplySuccess() {
        clearAttachment()

        answerText = ""
        viewBinding.answer.setText(answerText)

        loadAssignment()
    }

    private fun onReplyError(e: Throwable) {
        Log.e("AssignmentLessonFrgment", "error replying assignment", e)
    }

    private fun setAttachment(newAttachment: File, mimeType: String?) {
        attachmentRelay.accept(Pair(newAttachment, mimeType))
    }

    /**
     * The remove button is only clickable while a real file is attached.
     */
    private fun updateAttachmentView(file: File) {
        if (file == emptyAttachment.first) {
            viewBinding.attachmentPanel.visibility = View.GONE
            viewBinding.attachRemoveButton.isClickable = false
            viewBinding.attachmentFileName.text = ""
        } else {
            viewBinding.attachmentPanel.visibility = View.VISIBLE
            viewBinding.attachmentFileName.text = file.name
            viewBinding.attachRemoveButton.isClickable = true
        }
    }

    /**
     * The lesson's content is the assignment, loaded here; loadContent is left empty.
     */
    override fun bindViews() {
        loadAssignment()
    }

    override fun loadContent() { }

    private fun loadAssignment() {
        courseRepository.getCourseDetail(course.id, lesson.detailId)
            .subscribe(::onAssignmentRetrieved, ::onAssignmentError)
            .addTo(disposables)
    }

    /**
     * The relay redraws the screen. startCountdown is called only when loading is false.
     */
    private fun onAssignmentRetrieved(assignment: Assignment) {
        assignmentRelay.accept(assignment)

        if (!loading) {
            startCountdown()
        }
    }

    private fun onAssignmentError(e: Throwable) {
        onContentError()
        Log.e("AssignmentLessonFrgment", "error retrieving assignment", e)
    }

    private fun bindAssignment(assignment: Assignment) {
        with (viewBinding) {
            title.text = assignment.title
            description.loadDataWithBaseURL(null, assignment.description, "text/html", Charsets.UTF_8.name(), null)

            newAnswerLabel.text = languageVars.translate("new_delivery")

            saveButton.text = languageVars.translate("deliver")
            attachButton.text = languageVars.translate("attach_file")

            answer.hint = languageVars.translate("description")

            name.text = assignment.owner.profile.fullName

            date.text = String.format(
                Locale.getDefault(), "%s %s",
                languageVars.translate("posted_on_f"), dateFormat.format(assignment.createdAt)
            )

            GlideApp.with(this@AssignmentLessonFragment)
                .load(assignment.owner.profile.avatarUrl)
                .transform(CircleCrop())
                .into(image)

            // Starts from the no-due-time icon in red. mutate() gives this drawable its own state,
            // so tinting it does not change other users of the same resource.
            val dueDateColorRef = R.color.noDueTimeRed
            var dueDateDrawableRef = R.drawable.assignment_no_due_time

            var dueDateDrawable = ContextCompat.getDrawable(requireContext(), dueDateDrawableRef)!!
            dueDateDrawable = dueDateDrawable.mutate()
            DrawableCompat.setTint(dueDateDrawable, ContextCompat.getColor(requireContext(), dueDateColorRef))

            var dueDateTextColor = ContextCompat.getColor(requireContext(), dueDateColorRef)

            // A passed due date turns the icon and text gray.
            if (assignment.isDueDatePassed()) {
                DrawableCompat.setTint(dueDateDrawable, ContextCompat.getColor(requireContext(), R.color.subtitleGray))
                dueDateTextColor = ContextCompat.getColor(requireContext(), R.color.subtitleGray)
            }

            // A graded reply swaps in the checkmark icon, which is not tinted here, and grays the
            // text. It runs after the due-date check, so grading wins.
            if (assignment.hasInteraction() && assignment.interaction!!.grade != null) {
                dueDateDrawableRef = R.drawable.assignment_due_time_checkmark
                dueDateDrawable = ContextCompat.getDrawable(requireContext(), dueDateDrawableRef)!!
                dueDateTextColor = ContextCompat.getColor(requireContext(), R.color.subtitleGray)
            }

            // With a due date the text reads the "assignment" label, the date, the "at" label and
            // then the time, both taken from parseGmtDateTime. Without one, only the label is
            // shown.
            val dueDateText = if (assignment.dueDate != null) {
                String.format(
                    Locale.getDefault(), "%s %s %s %s",
                    languageVars.translate("assignment"),
                    dateFormat.format(assignment.parseGmtDateTime()!!),
                    languageVars.translate("at"),
                    timeFormat.format(assignment.parseGmtDateTime()!!)
                )
            } else {
                languageVars.translate("assignment")
            }

            dueDate.text = dueDateText
            dueDate.setTextColor(dueDateTextColor)
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(dueDate, dueDateDrawable, null, null, null)
            dueDate.visibility = View.VISIBLE

            if (assignment.attachments.isNotEmpty()) {
                attachmentsList.adapter = attachmentsAdapter
                attachmentsAdapter.setItems(assignment.attachments)
                attachmentsList.visibility = View.VISIBLE
            } else {
                attachmentsList.visibility = View.GONE
            }

            // Hidden once the reply is graded or the due date has passed
            val visibility = when {
                assignment.hasInteraction() && assignment.interaction!!.grade != null -> View.GONE
                assignment.isDueDatePassed() -> View.GONE
                else -> View.VISIBLE
            }

            buttonPanel.visibility = visibility
            openQuestionPanel.visibility = visibility
            newAnswerLabel.visibility = visibility

            if (assignment.hasInteraction() && assignment.interaction!!.grade != null) {
                // For example, a grade of 8 with base 10 shows "<final_grade> 8/10".
                grade.text = String.format(Locale.getDefault(), "%s %s", languageVars.translate("final_grade"), "${assignment.interaction!!.grade}/${assignment.base}")
                grade.visibility = View.VISIBLE
            } else {
                grade.visibility = View.GONE
            }

            // A missing role counts as a student. Other roles see the form but cannot attach or
            // deliver.
            val isStudent = course.role == null || course.role == "student"
            attachButton.isEnabled = isStudent
            saveButton.isEnabled = isStudent

            // Replies are shown only once an interaction exists. The adapter is filled only when
            // interaction is non-null.
            replyList.isVisible = assignment.hasInteraction()
            replyList.adapter = replyAdapter

            assignment.interaction?.let { replyAdapter.setItems(it.replies) }

            // With no resource, every resource view is hidden. The return on a null resource below
            // then skips the rest.
            if (!assignment.hasResource()) {
                play.visibility = View.GONE
                audioResource.container.visibility = View.GONE
                audioResource.audioFileName.visibility = View.GONE
                resourcePreview.visibility = View.GONE
            }

            val resource = assignment.resource ?: return@with
            val resourceUrl = assignment.resourceTypeImpl.resourceUrl(resource)

            // Images are shown by the preview and audio by the audio row, so the play button is
            // only for other types.
            val shouldHide = assignment.resourceTypeImpl.resourceType == AssessmentResourceType.IMAGE ||
                    assignment.resourceTypeImpl.resourceType == AssessmentResourceType.AUDIO
            play.visibility = if (shouldHide) View.GONE else View.VISIBLE

            if (assignment.resourceTypeImpl.resourceType == AssessmentResourceType.AUDIO) {
                audioResource.container.visibility = View.VISIBLE
                // The audio row shows the resource URL as its file name.
                audioResource.audioFileName.text = resourceUrl
            } else {
                audioResource.container.visibility = View.GONE
            }

            // The preview image is loaded for every resource type, with rounded corners, and is
            // never set back to visible here.
            val borderRadius = requireContext().resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)
            GlideApp.with(requireContext())
                .load(resourceUrl)
                .transform(RoundedCorners(borderRadius))
                .into(resourcePreview)
        }
    }
}
