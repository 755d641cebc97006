/*
 * Kinds of assessment question.
 */
package ve.org.sim.teachlrapp.model.entities

import com.google.gson.annotations.SerializedName

/**
 * Lists the question kinds, each read from the server's snake_case name such as
 * "multiple_selection".
 */
enum class AssessmentQuestionType {
    @SerializedName("open_question") OPEN_QUESTION,
    @SerializedName("multiple_selection") MULTIPLE_SELECTION,
    @SerializedName("simple_selection") SIMPLE_SELECTION,
    @SerializedName("boolean") BOOLEAN
}
