/*
 * A poll question whose server id satisfies Identifiable. Each of its options points back to it
 * through poll_question_id, just as pollId points to the owning Poll.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date
import ve.org.sim.teachlrapp.core.model.Identifiable

data class PollQuestion(
        @SerializedName("id") override val id: Long,
        @SerializedName("question") val question: String,
        @SerializedName("poll_id") val pollId: Long,
        @SerializedName("created_at") val createdAt: Date,
        @SerializedName("updated_at") val updatedAt: Date,
        @SerializedName("options") val options: List<PollQuestionOption>
) : Identifiable
