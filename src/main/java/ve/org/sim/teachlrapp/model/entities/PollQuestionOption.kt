/*
 * One selectable option of a question. Besides the JSON-mapped fields, it carries an answer slot
 * and a running total.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable

data class PollQuestionOption(@SerializedName("id") override val id: Long,
                              @SerializedName("description") val description: String,
                              @SerializedName("poll_question_id") val questionId: Long,
                              @SerializedName("counter") val counter: Int,
                              @SerializedName("max") val max: Boolean,
                              @SerializedName("created_at") val createdAt: Date?,
                              @SerializedName("updated_at") val updatedAt: Date?
) : Identifiable {
    /**
     * Declared outside the constructor, so answer and totalAnswers are left out of the data-class
     * equals, hashCode, copy and toString.
     */
    var answer: PollQuestionOptionAnswer? = null
    /**
     * True exactly when answer is non-null.
     */
    fun hasAnswer(): Boolean { return answer != null}
    var totalAnswers: Int = 0
}
