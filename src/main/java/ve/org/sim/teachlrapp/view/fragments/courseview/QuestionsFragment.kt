/*
 * The questions tab of the course viewer: the course questions, a field to ask one about the
 * current lesson (added on top of the list once posted), and answers sent from each question row.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.view.fragments.courseview.ContentFragment.Companion.Params
import ve.org.sim.teachlrapp.databinding.FragmentCourseViewQuestionsBinding
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.view.adapter.QuestionAction
import ve.org.sim.teachlrapp.view.adapter.QuestionsAdapter
import ve.org.sim.teachlrapp.viewmodel.CourseViewViewModel

class QuestionsFragment : ContentFragment(), QuestionAction {

    /**
     * sharedViewModel takes the instance scoped to the host activity, so any other fragment of
     * that activity that asks for it gets the same auth state, organization and request methods.
     */
    private val viewModel: CourseViewViewModel by sharedViewModel()
    private lateinit var viewBinding: FragmentCourseViewQuestionsBinding
    /**
     * The adapter is created with the fragment, not the view. onViewCreated re-attaches it and
     * resubmits params.questions, which replaces whatever entries it held before.
     */
    private val questionsAdapter = QuestionsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentCourseViewQuestionsBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        questionsAdapter.languageVars = translationRepository
        questionsAdapter.setQuestionAction(this)
        questionsAdapter.setCourse(params.course)
        viewBinding.itemList.adapter = questionsAdapter
        questionsAdapter.submitEntries(params.questions)
        viewBinding.questionLayout.hint = translationRepository.translate("got_a_question")
        // Each auth emission sets the user on the adapter and reloads the avatar as a circle. The
        // subscription ends in onDestroyView through viewDisposables.
        viewModel.getAuthState().subscribe { user ->
            questionsAdapter.setUser(user)
            GlideApp.with(this).load(user.avatarUrl).transform(CircleCrop()).into(viewBinding.avatar)
        }.addTo(viewDisposables)
        viewModel.organizationFlowable().subscribe {
            questionsAdapter.organization = it
            // No entry changed, so every row is redrawn to pick up the new organization.
            questionsAdapter.notifyDataSetChanged()
        }.addTo(viewDisposables)
        // The input is trimmed, and blank or whitespace-only text never reaches askQuestion.
        viewBinding.sendButton.clicks()
            .map { viewBinding.questionInput.text?.toString()?.trim() ?: "" }
            .filter { it.isNotEmpty() }
            .subscribe { text ->
                viewModel.askQuestion(text).subscribe({ question ->
                    viewBinding.questionInput.setText("")
                    // The posted question goes ahead of the current entries, and the list scrolls
                    // to the top so it is visible. If askQuestion fails, the error is ignored and
                    // the input keeps its text.
                    questionsAdapter.submitEntries(listOf(question) + questionsAdapter.entries)
                    viewBinding.itemList.scrollToPosition(0)
                }, {}).addTo(viewDisposables)
            }.addTo(viewDisposables)
    }

    /**
     * itemAdapterPosition is the row to redraw once the answer arrives. The returned answer is
     * added to the question object and only that row is updated, while a failed request changes
     * nothing.
     */
    override fun onAnswer(itemAdapterPosition: Int, question: Question, answer: String) {
        viewModel.answerQuestion(question, answer)
            .subscribe({ question.addAnswer(it); questionsAdapter.updateItem(itemAdapterPosition) }, {})
            .addTo(viewDisposables)
    }

    companion object {
        fun newInstance(params: Params) = QuestionsFragment().apply {
            arguments = Bundle().apply { putSerializable("params", params) }
        }
    }
}
