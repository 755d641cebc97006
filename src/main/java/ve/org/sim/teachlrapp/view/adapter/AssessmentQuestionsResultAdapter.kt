/*
 * The results table of an assessment attempt: one row per question result with the question
 * number, its score and its translated result.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.databinding.ItemAssessmentQuestionResultBinding
import java.text.DecimalFormat

class AssessmentQuestionsResultAdapter : RecyclerView.Adapter<AssessmentQuestionsResultAdapter.ResultViewHolder>() {

    private var items: List<Map<String, Any?>> = emptyList()
    private var translator: LanguageVars? = null

    fun setTranslator(languageVars: LanguageVars) {
        translator = languageVars
    }

    fun setItems(results: List<Map<String, Any?>>?) {
        items = results ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ResultViewHolder(ItemAssessmentQuestionResultBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) = with(holder.binding) {
        val row = items[position]
        question.text = "${(row["number"] as? Number)?.toInt() ?: position + 1}"
        // Points come parsed as decimals (1.0); whole ones are shown without the fraction
        value.text = (row["score"] as? Number)?.let { DecimalFormat("0.##").format(it) } ?: row["score"]?.toString() ?: ""
        val resultKey = row["result"]?.toString() ?: ""
        result.text = translator?.translate(resultKey) ?: resultKey
    }

    class ResultViewHolder(val binding: ItemAssessmentQuestionResultBinding) : RecyclerView.ViewHolder(binding.root)
}
