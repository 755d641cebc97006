/*
 * The options of an assessment question for a choice-mode ListView: checkable rows for single and
 * multiple choice, and the two translated true/false rows for a boolean question.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.databinding.PartialBooleanOptionBinding
import ve.org.sim.teachlrapp.databinding.PartialCheckableQuestionOptionBinding
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestion
import ve.org.sim.teachlrapp.model.entities.AssessmentQuestionType

/**
 * The adapter is backed by the question's options, and a null list gives an empty adapter. The
 * layout id 0 is never used, because getView inflates its own rows.
 */
class AssessmentQuestionOptionsAdapter(
    context: Context,
    private val question: AssessmentQuestion,
    private val languageVars: LanguageVars
) : ArrayAdapter<AssessmentQuestion.Option>(context, 0, question.options ?: emptyList()) {

    /**
     * convertView is ignored, so a fresh row is inflated on every call and nothing from a previous
     * position is carried over.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The !! assumes the position lies within the options.
        val option = getItem(position)!!
        val inflater = LayoutInflater.from(context)
        return if (question.type == AssessmentQuestionType.BOOLEAN) {
            PartialBooleanOptionBinding.inflate(inflater, parent, false).root.apply {
                // For a boolean question the option text is used as a language key and shown
                // translated. Other question types show their option text as it is.
                text = languageVars.translate(option.text)
            }
        } else {
            PartialCheckableQuestionOptionBinding.inflate(inflater, parent, false).apply {
                optionText.text = option.text
            }.root
        }
    }
}
