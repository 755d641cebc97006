/*
 * Shows a lesson's forum, where the user can read the questions, post a new question and answer
 * existing ones. onViewCreated wires the streams: organization and user pairs style the views and
 * configure the adapter, and both the keyboard action and the send button post the typed question.
 * The question lists that loadForum fetches pass through questionsRelay into the adapter.
 * setupForum creates questionsAdapter, and the subscriptions here all use it. Successful posts
 * update the adapter's current entries in place, so nothing is fetched again.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview.lessons

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.databinding.FragmentForumLessonBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.isNotBlank
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.view.adapter.QuestionAction
import ve.org.sim.teachlrapp.view.adapter.QuestionsAdapter
import ve.org.sim.teachlrapp.view.widgets.hideKeyboard

class ForumFragment : ReadableLessonFragment() {

    /**
     * Holds the latest fetched question list and replays it to each new subscriber.
     */
    private val questionsRelay = BehaviorRelay.create<List<Question>>()
    private lateinit var questionsAdapter: QuestionsAdapter

    private lateinit var viewBinding: FragmentForumLessonBinding

    companion object {

        fun newInstance(course: Course, lesson: Lesson): ForumFragment {

            return ForumFragment().apply {
                // Uses the same argument bundle, built from the course and lesson, that
                // MediaFragment creates.
                arguments = MediaFragment.createArguments(course, lesson)
            }
        }
    }

    /**
     * Left empty because the forum content is loaded from bindViews through loadForum.
     */
    override fun loadContent() {}

    override fun bindViews() {
        loadForum()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentForumLessonBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // zip pairs the nth organization with the nth user, so a pair is only emitted once both
        // sources have emitted. For example, two organization emissions and one user emission give
        // just one pair.
        Flowable.zip(organizationRepository.observeOrganizations(), authRepository.observeUser()) { organization: Organization, user: User ->
            organization to user
        }.observeOn(AndroidSchedulers.mainThread()).subscribe { pair ->

            val (organization, user) = pair

            applyOrganization(organization)

            questionsAdapter.setUser(user)
            questionsAdapter.organization = organization
            questionsAdapter.languageVars = languageVars
            questionsAdapter.notifyDataSetChanged()

            // Tints the send button with the organization's color, matching the label color set in
            // applyOrganization.
            viewBinding.sendButton.supportBackgroundTintList = ColorStateList.valueOf(organization.getHexColorInt())

            GlideApp.with(this).load(user.avatarUrl)
                    .transform(RoundedCorners(resources.getDimensionPixelSize(R.dimen.avatar_image_list_item_corner_radius)))
                    .into(viewBinding.avatar)

        }.addTo(disposables)

        viewBinding.questionInput.textChanges().subscribe {
            // INVISIBLE keeps the button's layout space. A whitespace-only text still shows the
            // button, but the blank filter on clicks stops it from posting.
            viewBinding.sendButton.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
        }.addTo(disposables)


        viewBinding.questionInput.editorActionEvents().filter {
            // Only the DONE action with non-blank text posts, so other editor actions and empty
            // input are ignored.
            it.actionId == EditorInfo.IME_ACTION_DONE && it.view.text.isNotBlank()
        }.subscribe {
            postQuestion(it.view.text.toString())
            viewBinding.questionInput.hideKeyboard()
        }.addTo(disposables)

        viewBinding.sendButton.clicks().map {
            // text can be null, and the empty-string fallback is then dropped by the blank filter
            // below.
            viewBinding.questionInput.text ?: ""
        }.filter {
            it.isNotBlank()
        }.subscribe { question ->
            postQuestion(question.toString())
            viewBinding.questionInput.hideKeyboard()
        }.addTo(disposables)

        questionsRelay.subscribe {
            questionsAdapter.submitEntries(it)
        }.addTo(disposables)

        setupForum(lesson)
    }

    override val isCountdownEnabled = false

    private fun loadForum() {
        // Fetches the lesson's questions and pushes them into questionsRelay, which passes them on
        // to the adapter. On failure, the content error state is shown instead.
        courseRepository.getCourseInfo(course.id, lesson.detailId).subscribe({
            questionsRelay.accept(it.questions)
            loading = true
        }, {
            onContentError()
            Log.e("AssignmentLessonFrgment", "error retrieving forum", it)
        })
                .addTo(disposables)
    }

    /**
     * Sends the question to the course repository. The input is cleared only when the request
     * succeeds, so a failed post keeps the user's text.
     */
    private fun postQuestion(question: String) {
        courseRepository.askQuestion(course.id,
                lesson.detailId,
                question)
                .subscribe({
                    val currentList = questionsAdapter.entries.toMutableList()
                    // Puts the new question at the front of the list and scrolls to position 0 so
                    // that it is visible.
                    currentList.add(0, it)
                    questionsAdapter.submitEntries(currentList)
                    viewBinding.questionInput.text?.clear()
                    viewBinding.questions.scrollToPosition(0)
                }, {
                    Log.e("ForumFragment", "error posting question", it)
                    // context is null once the fragment is detached, and then the toast is
                    // skipped.
                    context?.let { ctx -> Toast.makeText(ctx, languageVars.translate("error_sending_request"), Toast.LENGTH_SHORT).show() }
                })
                .addTo(disposables)
    }

    /**
     * Asks the repository for the new answer, then adds it to the matching question object, which
     * is found by id and changed in place. After that, only the row at adapterPosition is
     * refreshed, not the whole list.
     */
    private fun postAnswer(adapterPosition: Int, question: Question, answer: String) {
        courseRepository.getPollItem(course.id, lesson.detailId, question.id, answer)
                .subscribe({ newAnswer ->
                    val currentList = questionsAdapter.entries.toMutableList()
                    val index = currentList.indexOfFirst { it.id == question.id }

                    val currentQuestion = currentList[index]
                    currentQuestion.addAnswer(newAnswer)

                    questionsAdapter.updateItem(adapterPosition)

                    // Only students have the lesson marked as fully viewed after answering.
                    if (this@ForumFragment.course.isStudent)
                        markAsViewed(ViewMode.FULL)

                }, {
                    Log.e("ForumFragment", "error posting answer", it)
                    context?.let { ctx -> Toast.makeText(ctx, languageVars.translate("error_sending_request"), Toast.LENGTH_SHORT).show() }
                })
                .addTo(disposables)
    }

    private fun setupForum(lesson: Lesson) {

        // The adapter forwards answer actions back to postAnswer, so the answer flow goes from the
        // adapter row to the repository and then back to updateItem.
        questionsAdapter = QuestionsAdapter().apply {
            mode = OnDemandAdapter.Mode.DEFAULT
            setCourse(this@ForumFragment.course)
            setQuestionAction(object : QuestionAction {
                override fun onAnswer(adapterPosition: Int, question: Question, answer: String) {
                    postAnswer(adapterPosition, question, answer)
                }
            })
        }

        viewBinding.forumLabel.text = lesson.lessonDetail.title

        viewBinding.questions.adapter = questionsAdapter
        // Shows the questions already held by the lesson right away, before loadForum replaces
        // them with the fetched list.
        questionsAdapter.submitEntries(lesson.questions)
        viewBinding.questionLayout.editText?.hint = languageVars.translate("got_a_question")


        GlideApp.with(this).load(lesson.lessonDetail.picture).into(viewBinding.resourcePreview)

        // A missing description loads an empty HTML page, with no base URL.
        viewBinding.descriptionContent.loadDataWithBaseURL(null, lesson.lessonDetail.description
                ?: "", "text/html", Charsets.UTF_8.name(), null)
    }

    /**
     * Colors the forum label and gives the adapter the organization, which the zip subscriber also
     * sets.
     */
    private fun applyOrganization(organization: Organization) {
        val hexColor = organization.getHexColorInt()

        viewBinding.forumLabel.setTextColor(hexColor)
        questionsAdapter.organization = organization
    }
}
