/*
 * Lists the course notes in the course viewer: each card shows the note's lesson and text. Edit
 * turns the text into an input, and a second tap hands the new text to the edit listener; delete
 * hands the note to the delete listener.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.databinding.ItemNoteBinding
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.Organization

/**
 * Shows each course note as a card that toggles between reading and editing its annotation. The
 * host sets the organization and the two listeners, then passes notes to updateItems. The adapter
 * never changes a note itself: it only reports an edited text or a delete request and waits for
 * the host to push a new list.
 */
class NotesAdapter : RecyclerView.Adapter<NotesAdapter.NoteViewHolder>() {

    var items: List<Note> = emptyList()
        private set
    private var translations: LanguageVars? = null
    private var organization: Organization? = null
    private var onNoteEdited: ((Note, String?) -> Unit)? = null
    private var onDeleteNote: ((Note) -> Unit)? = null

    fun setTranslations(languageVars: LanguageVars) {
        translations = languageVars
    }

    fun setOrganization(organization: Organization) {
        this.organization = organization
    }

    fun setOnNoteEditedListener(listener: (Note, String?) -> Unit) {
        onNoteEdited = listener
    }

    fun setOnDeleteNoteListener(listener: (Note) -> Unit) {
        onDeleteNote = listener
    }

    fun updateItems(notes: List<Note>) {
        // Copied, so later changes to the caller's list are not seen until the next updateItems;
        // notifyDataSetChanged then rebinds every row.
        items = ArrayList(notes)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NoteViewHolder(ItemNoteBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) = holder.bind(items[position])

    inner class NoteViewHolder(private val binding: ItemNoteBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(note: Note) = with(binding) {
            // Empty when the note has no lesson, the lesson has no detail, or the detail has no
            // title.
            lessonTitle.text = note.lesson?.lessonDetail?.title ?: ""
            annotation.text = note.getAnnotation()
            // Every bind starts in reading mode, since a recycled holder may have been left with
            // its input open.
            annotation.visibility = View.VISIBLE
            noteInput.visibility = View.GONE
            organization?.let { editButton.setColorFilter(it.getHexColorInt()) }
            editButton.setOnClickListener {
                // The input's visibility is the edit state. The second tap hands the typed text to
                // the listener and closes the input, while the shown annotation keeps the old text
                // until new notes arrive.
                if (noteInput.visibility == View.VISIBLE) {
                    onNoteEdited?.invoke(note, noteInput.text?.toString())
                    annotation.visibility = View.VISIBLE
                    noteInput.visibility = View.GONE
                } else {
                    noteInput.setText(note.getAnnotation())
                    annotation.visibility = View.GONE
                    noteInput.visibility = View.VISIBLE
                }
            }
            // Only reports the note; the card stays until the host pushes a list without it.
            deleteButton.setOnClickListener { onDeleteNote?.invoke(note) }
        }
    }
}
