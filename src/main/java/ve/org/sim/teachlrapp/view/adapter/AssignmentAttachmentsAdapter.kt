/*
 * Lists an assignment's attachments by name.
 */
package ve.org.sim.teachlrapp.view.adapter

import ve.org.sim.teachlrapp.model.entities.AssignmentAttachment

class AssignmentAttachmentsAdapter : AttachmentListAdapter<AssignmentAttachment>() {
    /**
     * Falls back to the attachment's URL when it has no name.
     */
    override fun nameOf(item: AssignmentAttachment) = item.name ?: item.url

    /**
     * Exposes the base adapter's protected click setter; the listener receives the tapped
     * attachment.
     */
    fun setOnAttachmentClick(listener: (AssignmentAttachment) -> Unit) = setClick(listener)
}
