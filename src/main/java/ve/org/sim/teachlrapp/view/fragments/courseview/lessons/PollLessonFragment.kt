/*
 * Shows a poll lesson by fetching the poll together with the current user and pushing it into a
 * relay, where each emission re-renders the questions, the author header and the answer button.
 * Option taps from the adapter are collected per question, and the throttled answer button submits
 * them and then reloads the poll. The relay also holds the latest poll, which is used to map
 * tapped indices back to question and option ids.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.FragmentPollLessonBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Poll
import ve.org.sim.teachlrapp.model.entities.PollRespond
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import ve.org.sim.teachlrapp.view.adapter.PollQuestionsAdapter
import ve.org.sim.teachlrapp.view.widgets.tintView
import java.text.DateFormat
import java.util.concurrent.TimeUnit

class PollLessonFragment : ReadableLessonFragment() {

    companion object {

        fun newInstance(course: Course, lesson: Lesson) =
                PollLessonFragment().apply {
                    arguments = MediaFragment.createArguments(course, lesson)
                }
    }

    private lateinit var viewBinding: FragmentPollLessonBinding

    private val questionsAdapter = PollQuestionsAdapter()

    /**
     * Holds selections keyed by question id, so choosing another option for the same question
     * replaces the earlier choice. Each value carries question_id and option_id, and the values
     * become the submitted payload.
     */
    private val answers: HashMap<Long, Map<String, Long>> = hashMapOf()

    private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    /**
     * Turns off the base class's six-second countdown for polls.
     */
    override val isCountdownEnabled: Boolean
        get() = false

    /**
     * Keeps the latest poll so that option taps can resolve their indices, and every poll it
     * accepts triggers renderPoll.
     */
    private val pollRelay = BehaviorRelay.create<Poll>()

    private fun renderPoll(poll: Poll) {

        if(poll.users.isNotEmpty()) {

            // Only the first user entry's selections are attached to the poll's options.
            val userAnswers = poll.users[0]

            // bind user answers mapping to the model
            poll.questions.forEach { question ->

                userAnswers.answers.firstOrNull { it.questionId == question.id }?.let { questionOption ->

                    poll.questions.first { it.id == questionOption.questionId }
                            .options.first { it.id == questionOption.pivot.pollQuestionOptionId }
                            .answer = questionOption
                }
            }

            // Stores each option's share as a percentage of respondents; for example, a counter of
            // 3 with 8 respondents gives 300 / 8. No respondents gives 0.
            poll.questions.forEach { question ->

                question.options.forEach { option ->

                    option.totalAnswers = if (poll.respondents > 0) option.counter * 100 / poll.respondents else 0
                }
            }
        }

        if (course.isCurrentUserInstructor) {

            // instructors cannot submit answers
            viewBinding.actionButton.isEnabled = false

        } else {

            // The answer button is shown only while poll.users is empty.
            if (poll.users.isEmpty()) {

                viewBinding.actionButton.visibility = View.VISIBLE

            } else {

                viewBinding.actionButton.visibility = View.GONE
            }
        }

        questionsAdapter.setQuestions(poll.questions)
        questionsAdapter.setPoll(poll)

        viewBinding.nameText.text = poll.createdBy.profile.fullName

        viewBinding.dateText.text = "${languageVars.translate("posted_on_f")} ${dateFormat.format(poll.createdAt)}"

        GlideApp.with(this)
                .load(poll.createdBy.profile.avatarUrl)
                .transform(CircleCrop())
                .into(viewBinding.imageView)
    }

    private fun submitAnswers() {

        // Sends one entry per answered question, and questions with no selection are left out.
        val respond = PollRespond(answers.values.toList())

        // The button is disabled as soon as the request starts, so a second submission can't begin
        // while it is in flight.
        val disposable = courseRepository.submitPollResponse(course.id, lesson.detailId, respond)
                .doOnSubscribe { viewBinding.actionButton.isEnabled = false}
                .subscribe({

                    // Cleared before the reload so that earlier selections are not sent again.
                    answers.clear()

                    if (course.isStudent) {
                        markAsViewed(ViewMode.FULL)
                    }

                    //recargar la encuesta
                    loadPoll()

                }, { error ->

                    viewBinding.actionButton.isEnabled = true

                    (requireActivity() as? BaseActivity<*, *>)?.handleError(error)
                })

        disposables.add(disposable)
    }

    private fun loadPoll() {

        // Zip waits for both the poll and the current user and stores the user id on the course
        // before emitting the poll, so rendering sees the updated id.
        val disposable = Observable.zip(courseRepository.getCourseItem(course.id, lesson.detailId).toObservable(),
                authRepository.observeUser().toObservable(), { poll, user ->

            course.currentUserId = user.id

            poll
        })
                .subscribe({ poll -> pollRelay.accept(poll) }, { error ->

                    Log.e("PollLessonFragment", "error retrieving poll", error)
                })

        disposables.add(disposable)
    }

    /**
     * Content arrives through loadPoll instead, which bindViews starts.
     */
    override fun loadContent() {

    }

    override fun bindViews() {

        questionsAdapter.setQuestionAnswerListener(object : PollQuestionsAdapter.QuestionAnswerListener {

            override fun onOptionSelected(questionIndexPosition: Int, optionSelectedIndexPosition: Int) {

                // Taps that come before any poll has loaded are ignored.
                pollRelay.value?.let { poll ->

                    val question = poll.questions[questionIndexPosition]
                    val option = question.options[optionSelectedIndexPosition]

                    answers[question.id] = mapOf("question_id" to question.id,
                            "option_id" to option.id)
                }
            }
        })

        questionsAdapter.setCourse(this.course)

        viewBinding.questionsList.adapter = questionsAdapter

        viewBinding.actionButton.text = languageVars.translate("answer")

        disposables.add(organizationRepository.observeOrganizations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ org ->
                    viewBinding.actionButton.tintView(org.getHexColorInt())
                }))

        disposables.add(pollRelay.subscribe {

            renderPoll(it)

        })

        // throttleFirst lets only the first tap in each one-second window submit.
        disposables.add(viewBinding.actionButton.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {

                    submitAnswers()
                })

        // Called after the relay subscription is in place, so the loaded poll gets rendered.
        loadPoll()

        CourseViewActivity.VideoPlayerBottomEdge.emitBottomEdge(0)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        viewBinding = FragmentPollLessonBinding.inflate(inflater)

        return viewBinding.root
    }
}
