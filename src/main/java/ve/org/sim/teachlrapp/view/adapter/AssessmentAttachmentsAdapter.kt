/*
 * Lists an assessment question's attachments by title.
 */
package ve.org.sim.teachlrapp.view.adapter

import ve.org.sim.teachlrapp.model.entities.AssessmentAttachment

class AssessmentAttachmentsAdapter : AttachmentListAdapter<AssessmentAttachment>() {
    /**
     * Falls back to the attachment's URL when it has no title.
     */
    override fun nameOf(item: AssessmentAttachment) = item.title ?: item.url

    /**
     * Exposes the base adapter's protected click setter; the listener receives the tapped
     * attachment.
     */
    fun setOnItemClick(listener: (AssessmentAttachment) -> Unit) = setClick(listener)
}
