/*
 * Shows a lesson held as a videoconference: its title, date and time badges, a join button, and
 * buttons for a promo video or a recording. bindViews sets the texts and starts an orientation
 * listener, which onPause disables. It also subscribes to the user stream to enable the join
 * button and to the organization stream to tint the badges. Media buttons are set up only when the
 * lesson id differs from the last one loaded, so binding the same lesson again does not reopen the
 * player. Joining opens the meeting link through an ACTION_VIEW intent and marks the lesson fully
 * viewed for students.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.academiaccu.R
import java.text.DateFormat
import java.util.Date
import ve.org.sim.teachlrapp.databinding.FragmentVideoconferenceLessonBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.applyOrientation
import ve.org.sim.teachlrapp.extensions.isRotationAllowed
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.PromoVideoType
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.view.SimpleOrientationEventListener
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import ve.org.sim.teachlrapp.view.fragments.PromoVideoFragment
import ve.org.sim.teachlrapp.view.widgets.tintView

class VideoconferenceLessonFragment : ReadableLessonFragment() {

    companion object {

        fun newInstance(course: Course, lesson: Lesson): VideoconferenceLessonFragment {
            val fragment = VideoconferenceLessonFragment()
            fragment.arguments = createArguments(course, lesson)
            return fragment
        }
    }

    /**
     * Starts at 0, so the first bind sets up the media buttons for any lesson whose id is not 0.
     */
    private var loadedLessonId: Long = 0
    private lateinit var viewBinding: FragmentVideoconferenceLessonBinding
    private val dateFormat: DateFormat =
        DateFormat.getDateInstance(DateFormat.SHORT)
    private val timeFormat: DateFormat =
        DateFormat.getTimeInstance(DateFormat.SHORT)

    private var orientationListener: SimpleOrientationEventListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentVideoconferenceLessonBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // bindViews creates and enables a new listener on each bind; this only stops the current
        // one.
        orientationListener?.let { it.disable() }
    }

    override fun loadContent() {}

    fun hasFullScreenMode(): Boolean {
        return false
    }

    override fun bindViews() {

        orientationListener = object : SimpleOrientationEventListener(requireContext()) {
            override fun onOrientationSegmentChanged(
                oldOrientation: Int,
                newOrientation: Int
            ) {
                val single = requireActivity() as? CourseViewActivity
                // Reverse portrait is ignored, and so is every change while the course activity's
                // bottom sheet is expanded.
                if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || (single != null && single.isBottomSheetExpanded())) return
                requireActivity().requestedOrientation = newOrientation
                // The two sets act in opposite ways: for firstOrientations applyOrientation runs
                // only when rotation is not allowed, and for secondOrientations only when it is.
                when (newOrientation) {
                    in firstOrientations -> {
                        if (!isRotationAllowed(requireActivity())) {
                            applyOrientation(requireActivity())
                        }
                    }
                    in secondOrientations -> {
                        if (!isRotationAllowed(requireActivity())) return
                        applyOrientation(requireActivity())
                    }
                }
            }
        }.also { it.enable() }

        viewBinding.apply {
            title.text = lesson.lessonDetail.title
            // A lesson with no scheduled date gets null text in both badges.
            dateBadge.text = lesson.lessonDetail.scheduledDate?.let { dateFormat.format(it) }
            timeBadge.text = lesson.lessonDetail.scheduledDate?.let { timeFormat.format(it) }
            videoconferenceButton.text = languageVars.translate("broadcast_module.get_in")
            playVideo.text = languageVars.translate("play_video")
            playRecording.text = languageVars.translate("play_recording")
        }

        if (loadedLessonId != lesson.id) {
            loadedLessonId = lesson.id
            configureMediaButtons()
        }

        // Each emitted user re-checks the join button, and the subscription is held in disposables
        // with the organization one.
        authRepository.observeUser()
            .subscribe { user -> updateVideoconferenceButton(user) }
            .addTo(disposables)


        organizationRepository.observeOrganizations()
            .subscribe { organization -> updateBadges(organization) }
            .addTo(disposables)

        viewBinding.apply {
            videoconferenceButton.tintView(ContextCompat.getColor(requireContext(), R.color.colorPrimaryVariant))
            videoconferenceButton.setOnClickListener { view -> launchVideoconference(view) }
        }

        CourseViewActivity.VideoPlayerBottomEdge.emitBottomEdge(0)
    }

    private fun updateVideoconferenceButton(user: User) {
        // True when the scheduled date is already past or the current user is an instructor; a
        // null date gives false even for instructors.
        val hasStarted = lesson.lessonDetail.scheduledDate?.let {
            it.before(Date()) || course.isCurrentUserInstructor
        } ?: false
        // The button is also enabled when the emitted user's id matches any instructor, so an
        // instructor can join before the date.
        val isUserCourseInstructor = course.instructors.any { it.id == user.id }
        viewBinding.videoconferenceButton.isEnabled = hasStarted || isUserCourseInstructor
    }

    private fun updateBadges(organization: Organization) {
        viewBinding.apply {
            dateBadge.tintView(organization.getHexColorInt())
            timeBadge.tintView(organization.getHexColorInt())
        }
    }

    private fun launchVideoconference(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        val url = lesson.lessonDetail.let {
            if (it.external) {
                it.resource.let { url ->
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        url
                    } else {
                        "https://$url"
                    }
                }
            } else {
                (if (course.hasUserInfo) it.meetingUrl else it.joinUrl).orEmpty()
            }
        }
        intent.data = Uri.parse(url)

        // Any exception, such as no app able to open the link, is caught and shown as a short
        // toast.
        try {
            requireContext().startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "No se pudo iniciar la accion",
                Toast.LENGTH_SHORT
            ).show()
        }

        // Runs after the try block whether the launch worked or not.
        if (course.isStudent) {
            markAsViewed(ViewMode.FULL)
        }
    }

    private fun configureMediaButtons() {
        // Mode is "video" when a promo video exists and "info" otherwise; a recording found below
        // changes it to "recording".
        var mode = if (lesson.lessonDetail.videoResource != null) {
            viewBinding.playVideo.visibility = View.VISIBLE
            viewBinding.playRecording.visibility = View.GONE
            "video"
        } else "info"

        // Only non-external lessons look for a recording, taking the first file whose type matches
        // MP4 in any case.
        val recordingUrl = if (!lesson.lessonDetail.external) {
            lesson.lessonDetail.recording?.getRecordingFiles()
                ?.firstOrNull { file -> file.fileType.equals("MP4", true) }
                ?.playUrl
        } else null

        // An available recording takes precedence over the promo video
        if (recordingUrl != null) {
            viewBinding.playRecording.visibility = View.VISIBLE
            viewBinding.playVideo.visibility = View.GONE
            mode = "recording"
        }


        viewBinding.apply {
            playVideo.setOnClickListener { showPromoVideo() }
            // Uses the recordingUrl found above; when it is null, a click does nothing.
            playRecording.setOnClickListener { showRecordingEmbed(recordingUrl) }
        }

        // Opens the matching player at once; "info" opens nothing.
        when (mode) {
            "video" -> showPromoVideo()
            "recording" -> showRecordingEmbed(recordingUrl)
        }
    }

    private fun showPromoVideo() {
        // Returns without action when the lesson has no video resource.
        val url = lesson.lessonDetail.videoResource ?: return
        val type = lesson.lessonDetail.videoType
        val player = PromoVideoFragment(requireActivity() as AppCompatActivity, type, url)

        // Added over rootFragmentContainer with tag "dialog" and on the back stack, so Back
        // removes the player.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(R.id.rootFragmentContainer, player, "dialog")
            .addToBackStack("dialog")
            .commit()
    }

    private fun showRecordingEmbed(url: String?) {
        url?.let {
            // Places the recording URL in an iframe that fills the web view, and passes that HTML
            // in place of a video URL.
            val html =
                """
            <iframe width="100%" height="100%" src="$it" frameBorder="0" allowFullScreen="true" />    
            """.trimIndent()
            val player = PromoVideoFragment(requireActivity() as AppCompatActivity, PromoVideoType.WEB_VIEW, html)

            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(R.id.rootFragmentContainer, player, "dialog")
                .addToBackStack("dialog")
                .commit()
        }
    }
}
