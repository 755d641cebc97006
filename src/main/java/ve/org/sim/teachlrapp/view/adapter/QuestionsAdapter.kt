/*
 * Lists questions (item_question) with their author, text and answers. Each row has its own answer
 * box; sending hands the row position, the question and the typed answer to the QuestionAction.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Question
import ve.org.sim.teachlrapp.model.entities.User

/**
 * Lists questions with the author's avatar and name, the question text and all its answers joined
 * into one text, and gives each row its own answer box. The send click is set once per holder in
 * createViewHolder and reads adapterPosition at click time, so it follows the holder through
 * recycling. QuestionAction then receives that position, the question and the typed text, and
 * updateItem lets the host redraw just that row afterwards.
 */
interface QuestionAction {
    fun onAnswer(itemAdapterPosition: Int, question: Question, answer: String)
}

class QuestionsAdapter : OnDemandAdapter<Question, QuestionsAdapter.QuestionViewHolder>() {
    private var questionAction: QuestionAction? = null
    private var course: Course? = null
    private var user: User? = null

    fun setQuestionAction(action: QuestionAction) {
        questionAction = action
    }

    fun setCourse(course: Course) {
        this.course = course
    }

    /**
     * Stores the user and redraws every row.
     */
    fun setUser(user: User) {
        this.user = user
        notifyDataSetChanged()
    }

    fun updateItem(position: Int) = notifyItemChanged(position)

    override fun getLayoutId(viewType: Int) = R.layout.item_question

    override fun createViewHolder(view: View, viewType: Int) = QuestionViewHolder(view).also { holder ->
        holder.sendButton.setOnClickListener {
            val answer = holder.answerInput.text.toString()
            // Blank or whitespace-only text is ignored and stays in the box; otherwise the box is
            // cleared right after the hand-off, whatever the action does with the answer.
            if (answer.isNotBlank()) {
                questionAction?.onAnswer(holder.adapterPosition, getItem(holder.adapterPosition), answer)
                holder.answerInput.text.clear()
            }
        }
    }

    class QuestionViewHolder(itemView: View) : OnDemandViewHolder<Question>(itemView) {
        private val avatar: ImageView = itemView.findViewById(R.id.avatar)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val question: TextView = itemView.findViewById(R.id.question)
        private val answers: TextView = itemView.findViewById(R.id.answers)
        val answerInput: EditText = itemView.findViewById(R.id.answerInput)
        val sendButton: View = itemView.findViewById(R.id.sendButton)

        override fun bindItem(item: Identifiable) {
            item as Question
            name.text = item.getUser().profile.fullName
            question.text = item.getQuestion()
            // A null answer list counts as empty and hides the answers view.
            val answerList = item.getAnswers().orEmpty()
            answers.visibility = if (answerList.isEmpty()) View.GONE else View.VISIBLE
            // Answers are separated by a blank line, each as "name: text"; a missing name or text
            // becomes empty, so an answer without a user shows as ": text".
            answers.text = answerList.joinToString("\n\n") { "${it.user?.profile?.fullName ?: ""}: ${it.answer ?: ""}" }
            answerInput.hint = languageVars?.translate("answer")
            // The colours change only when the holder has an organization.
            organization?.let {
                name.setTextColor(it.getHexColorInt())
                question.setTextColor(Color.parseColor(it.fontColor))
                answers.setTextColor(Color.parseColor(it.colorFontHf))
            }
            // The avatar's corner radius is read from resources on every bind.
            GlideApp.with(itemView.context).load(item.getUser().profile.avatarUrl)
                .transform(RoundedCorners(itemView.resources.getDimensionPixelSize(R.dimen.avatar_image_list_item_corner_radius)))
                .into(avatar)
        }
    }
}
