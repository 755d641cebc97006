/*
 * Resource text of a video uploaded to Vimeo: its numeric id.
 */
package ve.org.sim.teachlrapp.model.entities

data class VimeoUploadData(val id: Long)
