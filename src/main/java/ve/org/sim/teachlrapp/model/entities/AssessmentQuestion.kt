/*
 * One question of an assessment attempt: HTML text, kind, options, attachments and an optional
 * image, audio or video resource.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable

data class AssessmentQuestion(
    val text: String,
    val type: AssessmentQuestionType,
    val options: List<Option>?,
    val attachments: List<AssessmentAttachment>?,
    val resource: Resource?,
    val imageUrl: String,
    val mediaId: String
) : Serializable {
    data class Option(val optionId: Long, val text: String) : Serializable
    data class Resource(val resourceType: AssessmentResourceType?) : Serializable
}
