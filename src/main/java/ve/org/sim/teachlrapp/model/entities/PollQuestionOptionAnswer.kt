/*
 * One option a user picked, repeating the option's own fields. It also holds the pivot record that
 * ties the user to that option.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date

data class PollQuestionOptionAnswer(
        @SerializedName("id") val id: Long,
        @SerializedName("description") val description: String,
        @SerializedName("poll_question_id") val questionId: Long,
        @SerializedName("counter") val counter: Int,
        @SerializedName("pivot") val pivot: PollQuestionOptionPivot,
        @SerializedName("created_at") val createdAt: Date?,
        @SerializedName("updated_at") val updatedAt: Date?
) {
    /**
     * Shortcut to the pivot's created_at, the time the link row was created, not the option's own
     * createdAt.
     */
    val pivotCreatedAt
        get() = pivot.createdAT
}
