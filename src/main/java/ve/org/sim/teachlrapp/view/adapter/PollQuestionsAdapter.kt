/*
 * Lists a poll's questions, each with its options as single-choice rows. Before answering, a tap
 * checks the option and tells the listener (question index, option index); once the poll holds the
 * user's answers, the rows show the user's choice and each option's share, and no longer react.
 * Instructors see the rows without choosing.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ve.org.sim.teachlrapp.databinding.ItemPollQuestionBinding
import ve.org.sim.teachlrapp.databinding.ItemPollQuestionOptionBinding
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Poll
import ve.org.sim.teachlrapp.model.entities.PollQuestion

/**
 * Renders each poll question with one inflated, checkable row per option. The host sets the
 * listener, course and questions, then calls setPoll, which is the only setter that redraws;
 * questions set after setPoll appear only at a later redraw. The poll counts as answered once it
 * holds any users; after that, and always for instructors, the rows are disabled. Picks live only
 * in the rows' checked states and are reported by index.
 */
class PollQuestionsAdapter : RecyclerView.Adapter<PollQuestionsAdapter.QuestionViewHolder>() {

    interface QuestionAnswerListener {
        fun onOptionSelected(questionIndexPosition: Int, optionSelectedIndexPosition: Int)
    }

    private var questions: List<PollQuestion> = emptyList()
    private var poll: Poll? = null
    private var course: Course? = null
    private var listener: QuestionAnswerListener? = null

    fun setQuestionAnswerListener(listener: QuestionAnswerListener) {
        this.listener = listener
    }

    fun setCourse(course: Course) {
        this.course = course
    }

    fun setQuestions(questions: List<PollQuestion>) {
        this.questions = questions
    }

    fun setPoll(poll: Poll) {
        this.poll = poll
        notifyDataSetChanged()
    }

    override fun getItemCount() = questions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuestionViewHolder(ItemPollQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) = holder.bind(position)

    inner class QuestionViewHolder(private val binding: ItemPollQuestionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(questionIndex: Int) {
            val question = questions[questionIndex]
            // A null poll, or a null or empty users list, counts as not answered.
            val answered = poll?.users?.isNotEmpty() == true
            // A null course is not treated as an instructor, so an unanswered poll keeps its rows
            // enabled.
            val canAnswer = !answered && course?.isCurrentUserInstructor != true
            binding.question.text = question.question
            // Clears the rows left from the question this recycled holder showed before, so rows
            // don't pile up.
            binding.options.removeAllViews()
            val rows = question.options.map { option ->
                ItemPollQuestionOptionBinding.inflate(LayoutInflater.from(binding.root.context), binding.options, true).apply {
                    this.option.text = option.description
                    // totalAnswers is shown as it comes with a percent sign, e.g. 40 becomes
                    // "40%"; the text is blank before answering.
                    percent.text = if (answered) "${option.totalAnswers}%" else ""
                    root.isChecked = option.answer != null
                    // A disabled row does not fire the click listener set below.
                    root.isEnabled = canAnswer
                }
            }
            rows.forEachIndexed { optionIndex, row ->
                row.root.setOnClickListener {
                    // Rows are compared by identity, so only the tapped row of this question stays
                    // checked. For example, tapping the third option of the first question reports
                    // (0, 2).
                    rows.forEach { it.root.isChecked = it === row }
                    listener?.onOptionSelected(questionIndex, optionIndex)
                }
            }
        }
    }
}
