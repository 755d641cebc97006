/*
 * A link row pairing a user id with an option id, plus its creation time.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName
import java.util.Date

data class PollQuestionOptionPivot(
        @SerializedName("user_id") val userId: Long,
        @SerializedName("poll_question_option_id") val pollQuestionOptionId: Long,
        @SerializedName("created_at") val createdAT: Date
)
