/*
 * Shows a course's notes in a list and lets the user add a note from a text field, edit a note's
 * annotations, and delete a note after a confirmation dialog. Each action calls the shared
 * CourseViewViewModel, which returns Rx streams, and on success the fragment rebuilds the
 * adapter's list itself. A combined stream of the user and the organization tints the input and
 * send button, loads the avatar and passes the organization to the adapter. The adapter is built
 * in onCreate, before any view exists, and attached in onViewCreated. Every subscription is added
 * to the inherited disposables.
 */
package ve.org.sim.teachlrapp.view.fragments.courseview

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.app.AlertDialog

import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.databinding.FragmentCourseViewNotesBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.isNotBlank
import ve.org.sim.teachlrapp.model.entities.Note
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.view.adapter.NotesAdapter
import ve.org.sim.teachlrapp.view.widgets.hideKeyboard
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.CourseViewViewModel

class NotesFragment : ContentFragment() {
    /**
     * Resolved on first use without synchronization, so it should be read from one thread only.
     * getSharedViewModel returns the instance shared with the hosting activity.
     */
    private val viewModel: CourseViewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<CourseViewViewModel>()
    }

    /**
     * Pixel size read from a dimension resource in onCreate and used as the corner radius of the
     * avatar.
     */
    private var avatarCornerRadius: Int = 0

    private lateinit var viewBinding: FragmentCourseViewNotesBinding

    private lateinit var notesAdapter: NotesAdapter

    override fun onDetachContent() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        avatarCornerRadius =
            resources.getDimensionPixelSize(R.dimen.avatar_image_list_item_corner_radius)

        super.onCreate(savedInstanceState)

        // Seeded with params.notes so the list shows the initial notes before any request. Its
        // listeners route edits and delete requests back into this fragment.
        notesAdapter = NotesAdapter().apply {
            setTranslations(translationRepository)
            updateItems(params.notes)
            setOnNoteEditedListener { note, s ->
                onNoteEdited(note, s)
            }
            setOnDeleteNoteListener {
                confirmDeleteNote(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentCourseViewNotesBinding.inflate(inflater)
        return viewBinding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.noteInput.setHint(translationRepository.translate("take_notes"))

        with(viewBinding) {
            itemList.adapter = notesAdapter

            // Keyboard path: isSubmitAction drops other actions and "done" on blank text.
            noteInput.editorActionEvents()
                .filter(::isSubmitAction)
                .subscribe(::submitFromEditor)
                .addTo(disposables)

            // Button path: reads the text at click time and drops blank text. Both paths end in
            // createNote and then hide the keyboard.
            sendButton.clicks()
                .map { readInputText() }
                .filter(CharSequence::isNotBlank)
                .subscribe(::submitNoteText)
                .addTo(disposables)

            // rxbinding emits the current text on subscribe, so the button is hidden at start when
            // the field is empty.
            noteInput.textChanges()
                .subscribe(::updateSendButtonVisibility)
                .addTo(disposables)

        }

        // combineLatest emits only after both sources have emitted once, then again whenever
        // either changes, so the theme is re-applied each time.
        Flowable.combineLatest(
            viewModel.getAuthState(),
            viewModel.organizationFlowable(),
            BiFunction<User, Organization, Pair<User, Organization>> { t1, t2 -> t1.to(t2) }
        ).subscribe(this::applyOrganizationTheme)
            .addTo(disposables)
    }

    private fun applyOrganizationTheme(pair: Pair<User, Organization>) {
        val organizationColor = pair.second.getHexColorInt()

        viewBinding.sendButton.supportBackgroundTintList = ColorStateList.valueOf(organizationColor)

        viewBinding.noteInput.tintView(organizationColor)

        GlideApp.with(this)
            .load(pair.first.avatarUrl)
            .transform(RoundedCorners(avatarCornerRadius))
            .into(viewBinding.avatar)

        notesAdapter.setOrganization(pair.second)
        // Re-binds every row so existing items pick up the organization.
        notesAdapter.notifyDataSetChanged()

    }

    // Submits on the keyboard's "done" action, but only when there is text
    private fun isSubmitAction(event: TextViewEditorActionEvent)
            = event.actionId == EditorInfo.IME_ACTION_DONE && event.view.text.isNotBlank()

    private fun submitFromEditor(event: TextViewEditorActionEvent) {
        createNote(event.view.text.toString())
        viewBinding.noteInput.hideKeyboard()
    }

    private fun readInputText() = viewBinding.noteInput.text ?: ""

    private fun updateSendButtonVisibility(s: CharSequence?) {
        // Uses isNullOrEmpty, so whitespace shows the button, but a click on blank text is still
        // dropped by the isNotBlank filter.
        viewBinding.sendButton.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    private fun submitNoteText(t: CharSequence) {
        createNote(t.toString())
        viewBinding.noteInput.hideKeyboard()
    }

    private fun createNote(note: String) {
        viewModel.addNote(note)
            .subscribe(::addNoteToList, ::ignoreError)
            .addTo(disposables)
    }

    private fun addNoteToList(newNote: Note) {
        // The new note goes first: existing [A, B] becomes [N, A, B]. The list then scrolls to the
        // top and the input is cleared.
        val newList = ArrayList<Note>()
        newList.add(newNote)
        newList.addAll(notesAdapter.items)
        notesAdapter.updateItems(newList)
        viewBinding.noteInput.setText("")
        viewBinding.itemList.scrollToPosition(0)
    }

    private fun ignoreError(t: Throwable) {
        
    }

    private fun onNoteEdited(note: Note, newAnnotations: String?) {
        val validAnnotation = newAnnotations
        // A null annotation is ignored, and the keyboard stays open.
        if (validAnnotation != null) {
            updateNoteAnnotations(validAnnotation, note)
            viewBinding.noteInput.hideKeyboard()
        }
    }

    private fun updateNoteAnnotations(newAnnotations: String, note: Note) {
        // flatMap waits for the update, then fetches the notes again and pairs the updated note
        // with the fetched list.
        viewModel.updateAnnotation(newAnnotations, note)
            .flatMap(this::refreshNotesAfterUpdate)
            .subscribe(this::replaceNoteInList, this::ignoreUpdateError)
            .addTo(disposables)
    }

    private fun refreshNotesAfterUpdate(updated: Note) =
        viewModel.fetchNotes().map { updated to it }

    private fun replaceNoteInList(pair: Pair<Note, List<Note>>) {
        val (updatedNote, refreshedNotes) = pair
        val newList = ArrayList(notesAdapter.items)
        // Position of the updated note in the list the adapter held before the refresh.
        val location = newList.indexOfFirst { it.id == updatedNote.id }
        newList.removeAt(location)
        newList.add(location, updatedNote)
        // The adapter takes the freshly fetched list, and notifyItemChanged uses the position from
        // the old list.
        notesAdapter.updateItems(refreshedNotes)
        notesAdapter.notifyItemChanged(location)
        viewBinding.noteInput.setText("")
    }

    private fun ignoreUpdateError(t: Throwable) {

    }

    private fun confirmDeleteNote(note: Note) {
        // Only the positive button deletes. The negative button has a null listener, so it just
        // closes the dialog.
        AlertDialog.Builder(requireContext(), R.style.AppTheme_AlertDialog)
            .setTitle(translationRepository.translate("delete_note"))
            .setMessage(translationRepository.translate("confirm_delete_note"))
            .setPositiveButton(translationRepository.translate("delete")) { di, i ->
                onDeleteConfirmed(note, di, i)
            }
            .setNegativeButton(translationRepository.translate("cancel"), null)
            .show()
    }

    private fun onDeleteConfirmed(note: Note, di: DialogInterface, i: Int) {
        deleteNote(note)
    }

    private fun deleteNote(note: Note) {
        // The note is removed from the list only after the view model's delete succeeds. On error,
        // ignoreError runs and the list stays as it was.
        viewModel.deleteNote(note)
            .subscribe({
                removeNoteFromList(note)
            }, ::ignoreError).addTo(disposables)
    }

    private fun removeNoteFromList(deletedNote: Note) {
        // Filtering by id drops every item with the deleted note's id, not just the first.
        val newList = notesAdapter.items.filterTo(ArrayList<Note>()) { it.id != deletedNote.id }
        notesAdapter.updateItems(newList)
    }

    companion object {
        /**
         * The params go into the fragment arguments as a Serializable under the "params" key.
         */
        fun newInstance(params: ContentFragment.Companion.Params): ContentFragment = NotesFragment().apply {
            arguments = Bundle().apply {
                putSerializable("params", params)
            }
        }
    }
}
