/*
 * Shows the outcome of the user's last assessment attempt: the score line, a colour for pass, fail
 * or pending, the tries left, a next-attempt message and an optional per-question results list.
 * Once bindViews runs, observeAssessment zips the assessment, assessment-user and organization
 * streams from a view model scoped to the parent fragment, and showResult fills every bound view
 * from that one triple. A retry click resets the attempt on that same view model. viewBinding is
 * set in onCreateView and must exist before onViewCreated or showResult touch it.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ve.org.sim.teachlrapp.databinding.FragmentAssessmentSummaryBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Assessment
import ve.org.sim.teachlrapp.model.entities.AssessmentUser
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.AssessmentQuestionsResultAdapter
import ve.org.sim.teachlrapp.view.widgets.addDivider
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.AssessmentViewModel
import java.util.Date

/**
 * Shows the result of the user's last assessment attempt.
 * Use the [AssessmentSummaryFragment.Companion.newInstance] factory method to
 * create an instance of this fragment.
 */
class AssessmentSummaryFragment : ReadableLessonFragment() {

    /**
     * Resolved on first use from the parent fragment's scope, so requireParentFragment throws if
     * this fragment is not nested.
     */
    private val viewModel: AssessmentViewModel by lazy { createViewModel(this) }
    private lateinit var viewBinding: FragmentAssessmentSummaryBinding
    private lateinit var questionsResultAdapter: AssessmentQuestionsResultAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        viewBinding = FragmentAssessmentSummaryBinding.inflate(inflater)
        return viewBinding.root
    }
    /**
     * Left empty because the content arrives through bindViews and observeAssessment instead.
     */
    override fun loadContent() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click subscription is kept in disposables together with the assessment subscription.
        viewBinding.retry.clicks().subscribe(::onRetryClicked).addTo(disposables)
    }

    override fun bindViews() {
        observeAssessment()
    }

    /**
     * Unpacks the zipped triple, in zip order, into showResult's three arguments.
     */
    private fun handleTriple(triple: Triple<Assessment, AssessmentUser, Organization>) = with(triple) {
        showResult(first, second, third)
    }

    private fun showResult(assessment: Assessment, assessmentUser: AssessmentUser, organization: Organization) {
        // With no last attempt this returns before any view is changed, so the layout stays as
        // inflated.
        val attempt = assessmentUser.getLastAttempt() ?: return
        viewBinding.labelResults.text = languageVars.translate("evaluation_module.evaluation_result")
        viewBinding.labelCompletationRequired.text = "${attempt.getApprovalCriteria().getMinimumScore()}% ${languageVars.translate("evaluation_module.required_to_approve")}"
        viewBinding.headerQuestion.text = languageVars.translate("question")
        viewBinding.headerValue.text = languageVars.translate("value")
        viewBinding.headerResult.text = languageVars.translate("evaluation_module.result")
        viewBinding.labelPendingForReview.text = languageVars.translate("evaluation_module.pending_review")

        // INVISIBLE rather than GONE keeps the space of the headers and list when review is not
        // allowed.
        val allowReviewVisibility = if (assessment.getSettings().isReviewAllowed()) View.VISIBLE else View.INVISIBLE
        listOf(viewBinding.headers, viewBinding.itemList).forEach {
            it.visibility = allowReviewVisibility
        }

        with(attempt) {
            val correctAnswers = getCorrectAnswers()
            val totalAnswers = getTotalAnswers()
            // Only counts above one take the plural, so 0 and 1 correct answers both get the
            // singular suffix.
            val appendix = if (correctAnswers > 1) languageVars.translate("evaluation_module.pts") else languageVars.translate("evaluation_module.pt")
            viewBinding.retryPanel.visibility = View.VISIBLE
            // When this is null the count text is never set, and the label is hidden further down.
            val attemptsLeft = assessmentUser.getAttemptsLeft()?.toInt()
            if (attemptsLeft != null) {
                val leftAppendix = if (attemptsLeft== 1) languageVars.translate("evaluation_module.try_left") else languageVars.translate("evaluation_module.tries_left")
                viewBinding.tryLeft.text = "$attemptsLeft $leftAppendix"
                viewBinding.tryLeft.setTextColor(organization.getHexColorInt())
            }
            // For example, attemptsLeft 0 makes this true and forces retry off whatever the dates
            // say.
            val noAttemptsLeftOnLastResult = attemptsLeft != null && attemptsLeft <= 0
            val nextAttemptAt = assessmentUser.getNextAttemptAt()
            // False when no next attempt is set; a null next-attempt date falls back to the
            // current time, which makes the comparison true.
            val nowIsAfterNextAttempt = nextAttemptAt?.let {
                val now = Date()
                val nextAttempDate = assessmentUser.getNextAttemptDate() ?: Date()
                now.time >= nextAttempDate.time
            } ?: false

            // Example: 2 tries left, next attempt set, not approved and date passed gives true;
            // the same case with the attempt approved gives false.
            val enableRetry = if (noAttemptsLeftOnLastResult) {
                false
            } else if (nextAttemptAt == null) {
                true
            } else {
                !attempt.isApproved() && nowIsAfterNextAttempt
            }

            // Despite its name, a true value hides the tries-left label below.
            val shouldShowAttemptInfo = !noAttemptsLeftOnLastResult
             && nextAttemptAt != null
             && attempt.isApproved()
            // Built only while tries remain, a next attempt is set, the attempt is not approved
            // and that time has not come; nextAttemptAt is printed through its string form.
            val nextAttemptMessage = if (attemptsLeft != null && attemptsLeft > 0 && nextAttemptAt != null
                && !attempt.isApproved() && !nowIsAfterNextAttempt) {
                String.format("%s %s", languageVars.translate("next_attempt_info"), nextAttemptAt)
            } else {
                null
            }
            viewBinding.retry.isEnabled = enableRetry
            viewBinding.tryLeft.visibility =
                if (attemptsLeft == null ||shouldShowAttemptInfo)
                    View.INVISIBLE
                else View.VISIBLE
            // When the message is null the nextAttemptInfo text is left unchanged.
            nextAttemptMessage?.let {
                viewBinding.nextAttemptInfo.text = it
            }
            viewBinding.retry.text = languageVars.translate("evaluation_module.try_again")
            viewBinding.retry.tintView(organization.getHexColorInt())
            viewBinding.retry.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            // Any non-zero pending count marks the result as pending for both the label and the
            // colour.
            val pendingCorrection = getPendingReviews() != 0
            viewBinding.labelPendingForReview.visibility = if (pendingCorrection) View.VISIBLE else View.GONE
            // For 3 correct of 5 with a 60 score the full text reads "3/5 pts = 60%", with this
            // first part in the primary variant colour.
            val attemptTextSpan = SpannableString("$correctAnswers/$totalAnswers $appendix = ")
            attemptTextSpan.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                    R.color.colorPrimaryVariant)),
                0,
                attemptTextSpan.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Pending is checked first, so an approved attempt with pending reviews still gets the
            // pending colour.
            val resultTextColor = when {
                pendingCorrection -> ContextCompat.getColor(requireContext(),
                    R.color.pendingAssessment)
                isApproved() -> ContextCompat.getColor(requireContext(),
                    R.color.correctAssessment)
                else -> ContextCompat.getColor(requireContext(),
                    R.color.incorrectAssessment)
            }
            val resultTextSpan = SpannableString("${getScore()}%")
            resultTextSpan.setSpan(
                ForegroundColorSpan(resultTextColor),
                0,
                resultTextSpan.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewBinding.labelResults.setTextColor(resultTextColor)
            viewBinding.percentCompleted.text = TextUtils.concat(attemptTextSpan, resultTextSpan)
            // A new adapter is built on each showResult call and filled with the attempt's
            // question results.
            questionsResultAdapter = AssessmentQuestionsResultAdapter().apply {
                setTranslator(languageVars)
                setItems(attempt.getQuestionResults())
            }
            viewBinding.itemList.adapter = questionsResultAdapter
            viewBinding.itemList.addDivider(R.drawable.divider_horizontal,
                LinearLayout.VERTICAL,
                R.dimen.dimen_16dp,
                false)
        }
    }

    /**
     * The Unit argument only lets this method serve as the subscriber of the clicks stream.
     */
    private fun onRetryClicked(unit: Unit) {
        viewModel.resetAttempt()
        viewModel.setRetry(true)
    }

    private fun observeAssessment() {
        // With the user and organization streams limited to one item each, the zip below emits at
        // most one triple, so showResult runs at most once per subscription.
        val assessmentUserObs = viewModel.getAssessmentUser().toObservable().take(1)
        val organizationObs = viewModel.organization.toObservable().take(1)
        val assessmentObs = viewModel.assessment.toObservable()
        Observable.zip(assessmentObs, assessmentUserObs, organizationObs) { assessment, assessmentUser, organization ->
            Triple(assessment, assessmentUser, organization)
        }.subscribe(::handleTriple).addTo(disposables)
    }

    private fun createViewModel(assessmentFragment: AssessmentSummaryFragment): AssessmentViewModel {
        val viewModel: AssessmentViewModel = assessmentFragment
            .requireParentFragment()
            .getViewModel()
        return viewModel
    }

    /**
     * Always false for this fragment.
     */
    fun shouldShowProgress(): Boolean = false

    companion object {
        /**
         * Arguments are built by MediaFragment.createArguments from the course and lesson.
         */
        fun newInstance(course: Course, lesson: Lesson) =
            AssessmentSummaryFragment().apply {
                arguments = MediaFragment.createArguments(course, lesson)
            }
    }
}
