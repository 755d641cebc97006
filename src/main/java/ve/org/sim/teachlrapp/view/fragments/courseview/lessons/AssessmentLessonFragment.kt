/*
 * Hosts an assessment lesson: it owns the AssessmentViewModel that its welcome, question and
 * summary children share, and shows the child for the view model's screen. While questions show,
 * the header gives "n/m", previous and next move between questions (next past the last finishes),
 * and a time limit counts down to finishing the attempt. A student's finished attempt marks the
 * lesson viewed.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.databinding.FragmentAssessmentLessonBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.viewmodel.AssessmentViewModel
import ve.org.sim.teachlrapp.viewmodel.AssessmentViewModel.Screen

class AssessmentLessonFragment : MediaFragment() {

    private lateinit var viewBinding: FragmentAssessmentLessonBinding
    /**
     * Koin's viewModel() ties this instance to this fragment, so it outlives every swap of the
     * child fragments.
     */
    private val viewModel: AssessmentViewModel by viewModel()
    /**
     * The running time-limit subscription, if any. It is disposed on every screen change and in
     * loadContent, so at most one countdown runs.
     */
    private var countdown: Disposable? = null
    /**
     * Holds the last number from questionNumber(). Starting at 1 lets previous and next compute
     * neighbours before the first emission.
     */
    private var questionNumber = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentAssessmentLessonBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.loaderPanel.visibility = View.GONE
        viewModel.questionCount = lesson.lessonDetail.effectiveQuestionCount
        viewBinding.previousButton.clicks().subscribe { viewModel.goToQuestion(questionNumber - 1) }.addTo(disposables)
        // Neither button checks bounds. Previous is disabled at 1 below, but on the last question
        // next passes questionCount + 1 to goToQuestion unchanged.
        viewBinding.nextButton.clicks().subscribe { viewModel.goToQuestion(questionNumber + 1) }.addTo(disposables)
        viewModel.questionNumber()
            .subscribe { number ->
                questionNumber = number
                // For example, number 3 with questionCount 10 shows 3/10, and previous is enabled
                // only from question 2 on.
                viewBinding.currentQuestion.text = "$number/${viewModel.questionCount}"
                viewBinding.previousButton.isEnabled = number > 1
            }.addTo(disposables)
        // observeOn moves screen changes to the main thread, because showScreen commits fragment
        // transactions and touches views.
        viewModel.screen().observeOn(AndroidSchedulers.mainThread()).subscribe(::showScreen).addTo(disposables)
    }

    private fun showScreen(screen: Screen) {
        val child: Fragment = when (screen) {
            Screen.WELCOME -> AssessmentWelcomeFragment.newInstance(course, lesson)
            Screen.QUESTION -> AssessmentQuestionFragment.newInstance(course, lesson)
            Screen.SUMMARY -> AssessmentSummaryFragment.newInstance(course, lesson)
        }
        viewBinding.questionHeaderLayout.visibility = if (screen == Screen.QUESTION) View.VISIBLE else View.GONE
        // replace removes whichever child was showing, so only one child sits in the frag
        // container.
        childFragmentManager.beginTransaction().replace(viewBinding.frag.id, child).commit()
        // The old countdown stops first, and a new one starts only for QUESTION. Each entry into
        // the question screen therefore restarts the timer from the full limit.
        countdown?.dispose()
        if (screen == Screen.QUESTION) startCountdown()
        if (screen == Screen.SUMMARY && course.isStudent) markAsViewed(ViewMode.FULL)
    }

    private fun startCountdown() {
        viewBinding.countDownTimer.visibility = View.GONE
        // take(1) reads the assessment once. Without a time limit, the filter lets nothing through
        // and the timer stays hidden.
        countdown = viewModel.assessment.toObservable().take(1)
            .filter { it.settings.hasTimeLimit }
            .switchMap { assessment ->
                viewBinding.countDownTimer.visibility = View.VISIBLE
                val limit = assessment.settings.timeLimit.toLong()
                // Emits limit + 1 values, the first at once. With limit 90, ticks 0..90 map to
                // 90..0, so the display runs from 01:30 down to 00:00.
                Observable.interval(0, 1, TimeUnit.SECONDS).take(limit + 1).map { limit - it }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { left ->
                viewBinding.countDownTimer.text = String.format("%02d:%02d", left / 60, left % 60)
                // finishAttempt runs only on the final tick at 0. Disposing earlier, through a
                // screen change or loadContent, skips it.
                if (left == 0L) viewModel.finishAttempt()
            }.addTo(disposables)
    }

    /**
     * Nothing to bind here: the views are wired in onViewCreated and the content appears as child
     * fragments.
     */
    override fun bindViews() {}

    /**
     * Here loadContent only stops the countdown. onDestroy calls it so the interval does not
     * outlive the fragment.
     */
    override fun loadContent() {
        countdown?.dispose()
    }

    override fun onDestroy() {
        loadContent()
        super.onDestroy()
    }

    companion object {
        fun newInstance(course: Course, lesson: Lesson) = AssessmentLessonFragment().apply {
            arguments = createArguments(course, lesson)
        }
    }
}
