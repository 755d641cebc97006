/*
 * Student view of a career, built on CareerPreviewActivity: it adds a completion bar, a
 * certificate button, an elective-selection button and course rows that open the student
 * dashboard. start puts the career id in the intent and places the full Career in the shared
 * CareerHolder for the base class to pick up. Each button click takes the current career once from
 * the view model. Opening a course sets pendingRefresh, so when the user returns, onResume clears
 * the visit id and reloads the career. bindCareer is called again with every new career, and each
 * call re-points the course click listener and redraws the buttons and progress.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Single
import ve.org.sim.teachlrapp.CareerHolder
import ve.org.sim.teachlrapp.di.TEACHLR_DOMAIN_PART
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Career
import ve.org.sim.teachlrapp.model.entities.Course

class CareerDashboardActivity : CareerPreviewActivity() {

    private var pendingRefresh = false
    private fun setNavigating(navigating: Boolean) { pendingRefresh = navigating }

    companion object {
        fun start(context: Context, career: Career) {
            val activity = Intent(context, CareerDashboardActivity::class.java)
            activity.putExtra("career_id", career.id)
            CareerHolder.putCareer(career)
            context.startActivity(activity)
        }
    }

    override fun isSubscriptionEnabled(): Boolean = false

    /**
     * Lazy because resolving a colour needs the activity's resources, which are not ready while
     * fields are initialised.
     */
    private val certificateTint: ColorStateList by lazy {
        ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.certificateYellow)
        )
    }

    private val disabledTint: ColorStateList by lazy {
        ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.disabledCertificate)
        )
    }

    override fun initViews() {
        super.initViews()
        // take(1) makes each click read the career exactly once, as it stands at that moment,
        // instead of staying subscribed to later updates.
        viewBinding.certificateButton.clicks()
                .flatMap { viewModel.careerObservable().take(1) }
                .subscribe {
                    openCertificate(it)
                }
                .addTo(disposables)
        viewBinding.selectElectivesButton.clicks()
                .flatMap { viewModel.careerObservable().take(1) }
                .subscribe {
                    openElectivesSelection(it)
                }
                .addTo(disposables)
    }

    override fun refreshCareerState() {
        // The refresh result is ignored here; the refreshed career presumably reaches the screen
        // through the view model's career stream.
        viewModel.refreshCareer()
                .subscribe({
                    // All clear!
                }, {
                    // Something went wrong!
                })
                .addTo(disposables)
    }

    private fun openCourseIfAvailable(career: Career, course: Course) {
        // Applicants and blocked courses do nothing on tap; only an opened course marks the career
        // for reload on return.
        if (!course.isBlocked && !career.isApplicant) {
            StudentDashboardActivity.start(this, course)
            pendingRefresh = true
            setNavigating(true)
        }
    }

    private fun openCertificate(career: Career) {
        viewModel.organizationFlowable().take(1)
                .subscribe({
                    // Only the first diploma is used. A missing list, a missing diploma or a null
                    // id means no browser is opened.
                    val diploma = career.diplomas?.get(0)
                    if (diploma != null) {
                        val diplomaId = diploma.id
                        if (diplomaId != null) {
                            val certificateUrl = Uri.parse("https://${it.domain}.$TEACHLR_DOMAIN_PART/#certificate/career/$diplomaId")
                            val browserActivity = Intent(Intent.ACTION_VIEW)
                            browserActivity.data = certificateUrl
                            startActivity(browserActivity)
                        }
                    }
                }, {

                })
                .addTo(disposables)
    }

    private fun openElectivesSelection(career: Career) {
        ElectivesSelectionActivity.start(this, career)
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            // Resets the flag after reloading, so later resumes with no course opened in between
            // do not fetch again.
            visitId = null
            refreshCareerState()
            pendingRefresh = false
        }
    }

    override fun bindCareer(career: Career) {
        super.bindCareer(career)
        // Replaced on every bind so the listener captures the latest career's applicant state.
        coursesAdapter.setOnItemClickListener {
            openCourseIfAvailable(career, it as Course)
        }
        viewBinding.certificateButton.text = languageVars.translate("see_certificate")
        viewBinding.selectElectivesButton.text = languageVars.translate("select_elective_courses")
        viewBinding.progress.progress = career.completion
        // "%d%%" renders a literal percent sign, so a completion of 45 displays as "45%
        // completed", with the last word translated.
        viewBinding.progressTitle.text = String.format("%d%% %s", career.completion, languageVars.translate("completed"))
        viewBinding.progress.visibility = if (career.isApplicant) View.GONE else View.VISIBLE
        viewBinding.progressTitle.visibility = if (career.isApplicant) View.GONE else View.VISIBLE
        viewBinding.actionButtonsPanel.visibility = View.VISIBLE
        viewBinding.selectElectivesButton.visibility = if (!career.hasPendingElectives) View.GONE else View.VISIBLE
        viewBinding.certificateButton.isEnabled = career.hasDiplomas
        // Both the text and the icon use the yellow tint only when diplomas exist; otherwise they
        // use the disabled tint, matching the isEnabled flag.
        viewBinding.certificateButton.setTextColor(if (career.hasDiplomas) certificateTint else disabledTint)
        viewBinding.certificateButton.iconTint = if (career.hasDiplomas) certificateTint else disabledTint
    }

    override val descriptionSingle: Single<String>
        // Always emits the same key, with no network call.
        get() = Single.just("dash_student")

}
