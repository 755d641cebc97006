/*
 * Shows an assessment lesson's welcome screen and, when earlier attempts exist, a summary of the
 * last attempt with its score, per-question results and retry controls. bindViews asks the
 * AssessmentViewModel to load the assessment. observeAssessment then waits for the first
 * assessment, organization and attempt-submitted values together and passes them to
 * onAssessmentLoaded, which fills both panels and picks the visible one. The view model is taken
 * from the parent fragment, so both fragments share its state. The start button asks the view
 * model for a new instance and hides the welcome, while retry only swaps back to the first-time
 * panel.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.functions.Function3
import org.koin.androidx.viewmodel.ext.android.getViewModel
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.toStyledText
import ve.org.sim.teachlrapp.databinding.FragmentAssessmentWelcomeBinding
import ve.org.sim.teachlrapp.model.entities.Assessment
import ve.org.sim.teachlrapp.model.entities.AssessmentInstance
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.AssessmentQuestionsResultAdapter
import ve.org.sim.teachlrapp.view.widgets.addDivider
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.AssessmentViewModel
import java.util.Date

class AssessmentWelcomeFragment : ReadableLessonFragment() {

    private lateinit var viewBinding: FragmentAssessmentWelcomeBinding
    /**
     * Lazy because requireParentFragment only works once the fragment is attached, so the view
     * model is resolved on the first getViewModel call rather than at construction.
     */
    private val viewModelLazy: Lazy<AssessmentViewModel> = lazy { createViewModel(this) }
    /**
     * Assigned only inside bindAttemptResult when a last attempt exists.
     */
    private lateinit var questionsResultAdapter: AssessmentQuestionsResultAdapter

    override fun loadContent() {
        //do nothing
    }

    override fun bindViews() {
        // The load is requested before subscribing. Results reach the UI through
        // observeAssessment, which takes only the first value of each stream.
        getViewModel().loadAssessment(
            lesson.detailId, course.id, lesson.chapterId, lesson.id
        )
        observeAssessment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentAssessmentWelcomeBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each click subscription is added to disposables together with the organization
        // subscription below.
        viewBinding.start.clicks()
            .subscribe {
                onStartClicked()
            }.addTo(disposables)

        viewBinding.fragmentAssessmentSummary.retry.clicks()
            .subscribe {
                onRetryClicked()
            }.addTo(disposables)

        // Every organization emission re-tints the loader, unlike observeAssessment, which uses
        // only the first organization.
        getViewModel().organization.subscribe {
            onOrganizationChanged(it)
        }.addTo(disposables)
    }

    private fun bindLessonInfo(assessment: Assessment, organization: Organization) {
        viewBinding.assessmentTitle.setText(
            lesson.lessonDetail.title.ifEmpty { languageVars.translate("new_lesson") }?.toStyledText()
        )

        // Only a count of exactly 1 takes the singular label, so 0 shows as "0 questions".
        val questionsLabel =
            if (lesson.lessonDetail.questionCount == 1) languageVars.translate("question") else languageVars.translate("questions")
        viewBinding.questionsCount.setText(
            String.format("%d %s", lesson.lessonDetail.questionCount, questionsLabel)
        )

        viewBinding.completationRequired.setText("${assessment.settings.passingScore}% "
                + languageVars.translate("evaluation_module.required_to_approve")
        )

        // timeLimit is split into hours, minutes and seconds, and a zero hour or minute part is
        // skipped while seconds always appear. For example, 3725 gives "1 h 2 min 5 s" and 3600
        // gives "1 h 0 s". The label is never hidden here, only made visible.
        if (assessment.settings.hasTimeLimit) {
            val hours = assessment.settings.timeLimit / 3600
            val minutes = assessment.settings.timeLimit % 3600 / 60
            val seconds = assessment.settings.timeLimit % 60

            var durationLabel = ""
            if (hours > 0) {
                durationLabel = "$hours h "
            }
            if (minutes > 0) {
                durationLabel = "$durationLabel$minutes min "
            }
            durationLabel = "$durationLabel$seconds s"

            viewBinding.completationTime.setText(durationLabel)
            viewBinding.completationTime.visibility = View.VISIBLE
        }

        viewBinding.start.setTextColor(organization.getHexColorInt())
    }

    private fun bindAttemptResult(assessment: Assessment, organization: Organization) {
        viewBinding.start.setText(languageVars.translate("evaluation_module.begin_assessment"))
        viewBinding.assessmentLabel.setText(lesson.lessonDetail.title.takeIf { it.isNotEmpty() } ?: languageVars.translate("new_lesson"))
        viewBinding.assessmentTitle.setText(lesson.lessonDetail.description?.toStyledText() ?: "")
        viewBinding.fragmentAssessmentSummary.labelResults.setText(languageVars.translate("evaluation_module.evaluation_result"))
        viewBinding.fragmentAssessmentSummary.labelCompletationRequired.setText("${assessment.settings.passingScore}% "
                + languageVars.translate("evaluation_module.required_to_approve")
        )
        viewBinding.fragmentAssessmentSummary.headerQuestion.setText(languageVars.translate("question"))
        viewBinding.fragmentAssessmentSummary.headerValue.setText(languageVars.translate("value"))
        viewBinding.fragmentAssessmentSummary.headerResult.setText(languageVars.translate("evaluation_module.result"))
        viewBinding.fragmentAssessmentSummary.labelPendingForReview.setText(languageVars.translate("evaluation_module.pending_review"))

        // With a null triesLeft no tries-left text is set. A count of 1 uses the singular key,
        // e.g. "1" plus the try_left translation.
        assessment.attemptsInfo.triesLeft?.let { triesLeft ->
            val label =
                if (triesLeft == 1) {
                    languageVars.translate("evaluation_module.try_left")
                } else {
                    languageVars.translate("evaluation_module.tries_left")
                }

            viewBinding.fragmentAssessmentSummary.tryLeft.setText("$triesLeft $label")
            viewBinding.fragmentAssessmentSummary.tryLeft.setTextColor(organization.getHexColorInt())
        }

        // A null triesLeft counts as having tries left.
        val hasTriesLeft = assessment.attemptsInfo.triesLeft?.let { it > 0 } ?: true
        val startDate = assessment.attemptsInfo.startDate
        // Without a last attempt the whole summary block below is skipped, leaving its views in
        // their layout state.
        assessment.attemptsInfo.lastAttempt?.let { attempt ->
            var availableForNextAttempt = false

            // Only when startDate is set is the next-attempt time checked. A null nextAttemptDate
            // falls back to now, so the attempt counts as available immediately.
            if (startDate != null) {
                val now = Date()

                val nextAttemptDate = {
                    assessment.attemptsInfo.nextAttemptDate ?: now
                }

                availableForNextAttempt = now.time >= nextAttemptDate().time
            }

            // With a waiting period, retrying needs a failed attempt whose wait has elapsed
            val isRetryEnabled = when {
                // When startDate is set, the condition reduces to a not-approved attempt that is
                // also available. Without startDate, any remaining try enables retry, even after
                // an approved attempt.
                hasTriesLeft -> when {
                    startDate != null -> (!attempt.isApproved
                            && (attempt.isApproved || availableForNextAttempt))
                    else -> true
                }
                else -> false
            }

            // True while a failed attempt is still waiting out its period with tries remaining; a
            // null triesLeft makes it false.
            val isLastAttemptEnabled = assessment.attemptsInfo.triesLeft?.let { it > 0 } == true
                    && startDate != null
                    && !attempt.isApproved
                    && !availableForNextAttempt

            // The message is the next_attempt_info translation followed by nextAttemptLabel.
            val infoMessage = if (isLastAttemptEnabled) {
                String.format(
                    "%s %s",
                    languageVars.translate("next_attempt_info"),
                    assessment.attemptsInfo.nextAttemptLabel
                )
            } else {
                null
            }

            viewBinding.fragmentAssessmentSummary.retry.isEnabled = (isRetryEnabled)
            viewBinding.fragmentAssessmentSummary.tryLeft
                .visibility = when {
                // INVISIBLE keeps the label's layout space. It is hidden when triesLeft is null,
                // or when tries remain, startDate is set and the attempt was approved.
                assessment.attemptsInfo.triesLeft != null
                        && !(hasTriesLeft && startDate != null && attempt.isApproved) -> View.VISIBLE
                else -> View.INVISIBLE
            }
            // When infoMessage is null the nextAttemptInfo text is left as it was.
            infoMessage?.let {
                viewBinding.fragmentAssessmentSummary.nextAttemptInfo.setText(it)
            }
            viewBinding.fragmentAssessmentSummary.headers.visibility = when {
                assessment.settings.showResults -> View.VISIBLE
                else -> View.INVISIBLE
            }
            viewBinding.fragmentAssessmentSummary.itemList.visibility = when {
                assessment.settings.showResults -> View.VISIBLE
                else -> View.INVISIBLE
            }

            viewBinding.fragmentAssessmentSummary.retry.setText(languageVars.translate("evaluation_module.try_again"))
            viewBinding.fragmentAssessmentSummary.retry.tintView(organization.getHexColorInt())
            viewBinding.fragmentAssessmentSummary.retry.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            val maxScore = assessment.attemptsInfo.lastAttempt.maxScore
            val score = assessment.attemptsInfo.lastAttempt.score
            // Only a score above 1 takes the plural, so scores of 0 and 1 both use the "pt" key.
            val pluralization = if (score > 1) languageVars.translate("evaluation_module.pts") else languageVars.translate("evaluation_module.pt")
            val hasPendingQuestions = assessment.attemptsInfo.lastAttempt.pendingQuestions != 0
            viewBinding.fragmentAssessmentSummary.labelPendingForReview.visibility = if (hasPendingQuestions) View.VISIBLE else View.GONE
            // Pending questions take priority over approval. An approved attempt with pending
            // questions still gets the pending color.
            val assessmentColor = when {
                hasPendingQuestions -> ContextCompat.getColor(requireContext(), R.color.pendingAssessment)
                attempt.isApproved -> ContextCompat.getColor(requireContext(), R.color.correctAssessment)
                else -> ContextCompat.getColor(requireContext(), R.color.incorrectAssessment)
            }
            // For score 8, maxScore 10 and percentage 80 the text reads "8/10 pts = 80%". The
            // prefix gets the primary variant color and "80%" the result color.
            val scorePrefix =
            "$score/$maxScore $pluralization = "
            val scorePrefixSpannable = SpannableString(scorePrefix).apply {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.colorPrimaryVariant)
                    ),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val scoreSpannable = SpannableString("${attempt.percentage}%").apply {
                setSpan(
                    ForegroundColorSpan(
                        assessmentColor
                    ),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            viewBinding.fragmentAssessmentSummary.labelResults.setTextColor(assessmentColor)
            viewBinding.fragmentAssessmentSummary.percentCompleted.setText(
                TextUtils.concat(
                    scorePrefixSpannable,
                    scoreSpannable
                )
            )

            // A fresh adapter gets the translator before the last attempt's question results are
            // set on it.
            questionsResultAdapter = AssessmentQuestionsResultAdapter().apply {
                setTranslator(languageVars)
            }
            questionsResultAdapter.setItems(attempt.questionResults)
            viewBinding.fragmentAssessmentSummary.itemList.apply {
                adapter = questionsResultAdapter
                addDivider(
                    R.drawable.divider_horizontal,
                    1,
                    R.dimen.dimen_16dp,
                    false
                )
            }
        }
    }

    private fun tintLoader(organization: Organization) {
        viewBinding.run {
            loader.loader.tintView(organization.getHexColorInt())
        }
    }

    private fun observeAssessment() {
        // zip emits once all three sources have produced a value. Each is cut to one item, so at
        // most one Triple is bound. If any source completes empty, nothing is bound.
        Observable.zip(
            getViewModel().assessment.toObservable().take(1),
            getViewModel().organization.toObservable().take(1),
            getViewModel().attemptSubmitted.take(1),
            Function3<Assessment, Organization, Boolean, Triple<Assessment, Organization, Boolean>> { assessment, organization, hasAttemptSubmission ->
                Triple(assessment, organization, hasAttemptSubmission)
            }
        ).subscribe {
            onAssessmentLoaded(it)
        }.addTo(disposables)
    }

    private fun onAssessmentLoaded(data: Triple<Assessment, Organization, Boolean>) {
        val assessment = data.first
        val organization = data.second
        val hasAttemptSubmission = data.third

        bindLessonInfo(assessment, organization)
        bindAttemptResult(assessment, organization)
        // Both panels are filled first. The summary shows only when attempts exist and no attempt
        // has just been submitted; otherwise the first-time panel shows.
        if (assessment.hasAttempts && !hasAttemptSubmission) {
            viewBinding.firstTimePanel.visibility = View.GONE
            viewBinding.summaryPanel.visibility = View.VISIBLE
            viewBinding.fragmentAssessmentSummary.container.visibility = View.VISIBLE
        } else {
            viewBinding.summaryPanel.visibility = View.GONE
            viewBinding.firstTimePanel.visibility = View.VISIBLE
        }
    }

    private fun getViewModel(): AssessmentViewModel = viewModelLazy.value

    /**
     * setWelcomeVisible(false) is called right after subscribing, without waiting for
     * createInstance to emit.
     */
    private fun onStartClicked() {
        subscribeInstance()
        getViewModel().setWelcomeVisible(false)
    }

    /**
     * Only the panels are swapped, and starting again goes through the start button.
     */
    private fun onRetryClicked() {
        viewBinding.run {
            summaryPanel.visibility = View.GONE
            firstTimePanel.visibility = View.VISIBLE
        }
    }

    private fun onOrganizationChanged(organization: Organization) {
        tintLoader(organization)
    }

    /**
     * Always returns false.
     */
    fun allowsSwipeBack(): Boolean = false

    /**
     * Both outcome handlers discard their argument, so neither the created instance nor an error
     * changes this fragment's views.
     */
    private fun subscribeInstance() {
        getViewModel().createInstance()
            .subscribe({
            ignoreInstance(it)
        }, {
            ignoreError(it)
        }).addTo(disposables)
    }

    private fun ignoreInstance(instance: AssessmentInstance) { }

    private fun ignoreError(e: Throwable) { }

    private fun createViewModel(fragment: Fragment): AssessmentViewModel {
        // requireParentFragment throws IllegalStateException when there is no parent fragment.
        // Koin scopes the view model to that parent.
        return fragment.requireParentFragment()
            .getViewModel<AssessmentViewModel>()
    }

    companion object {
        /**
         * The course and lesson go into the fragment arguments, which Android keeps when the
         * fragment is recreated.
         */
        fun newInstance(course: Course, lesson: Lesson): AssessmentWelcomeFragment {
            return AssessmentWelcomeFragment().apply {
                arguments = createArguments(course, lesson)
            }
        }
    }
}
