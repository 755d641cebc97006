/*
 * Shows a course's lessons as one list that mixes chapter header rows and lesson rows, all carried
 * as AdapterRow<Lesson> and told apart by the ordinal of their row type. getItemViewType yields
 * that ordinal, getLayoutId picks the layout from it, and createViewHolder builds the matching
 * holder and hands the download listeners to lesson holders at creation. LessonViewHolder takes
 * every text, icon and flag from a LessonWrapper and forwards presses on its
 * ProgressDownloadButton to those listeners. The adapter's mode, isReadOnly and colorScheme are
 * read during each bind, so a change reaches only rows bound afterwards.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.academiaccu.R
import java.text.DateFormat
import java.util.Locale
import ve.org.sim.teachlrapp.FileOfflineHandler
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.core.view.RowType
import ve.org.sim.teachlrapp.databinding.ItemChapterBinding
import ve.org.sim.teachlrapp.databinding.ItemLessonBinding
import ve.org.sim.teachlrapp.extensions.getColorCompat
import ve.org.sim.teachlrapp.extensions.withAlpha
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.entities.LessonType
import ve.org.sim.teachlrapp.model.entities.LessonWrapper
import ve.org.sim.teachlrapp.view.widgets.ProgressDownloadButton

class LessonsAdapter : OnDemandAdapter<AdapterRow<Lesson>, OnDemandViewHolder<AdapterRow<Lesson>>>() {
    /**
     * Receives the lesson, its download button and the row position when a download is started. It
     * is copied into each lesson holder when that holder is created, so it must be set before rows
     * are built to reach them.
     */
    var startListener: ((Lesson, ProgressDownloadButton, Int) -> Unit)? = null
    var cancelListener: ((Lesson, ProgressDownloadButton) -> Unit)? = null
    var deleteListener: ((Lesson, ProgressDownloadButton) -> Unit)? = null
    /**
     * When true, the expansion button stays available even in a non-default mode.
     */
    var isReadOnly = false
    /**
     * Decides between white text and organization-colored text, and between the light and dark
     * overlay shade, in both row kinds.
     */
    var colorScheme = ColorScheme.LIGHT

    override fun getLayoutId(viewType: Int): Int {
        // Only the header ordinal gets the chapter layout; every other row type falls through to
        // the lesson layout.
        return if (viewType == RowType.HEADER.ordinal) {
            R.layout.item_chapter
        } else {
            R.layout.item_lesson
        }
    }

    override fun createViewHolder(
        view: View,
        viewType: Int,
    ): OnDemandViewHolder<AdapterRow<Lesson>> {
        val holder: OnDemandViewHolder<AdapterRow<Lesson>>

        // Any non-header type gets a LessonViewHolder, but the click listener below is attached
        // only to DATA rows.
        if (viewType == RowType.HEADER.ordinal) {
            holder = ChapterViewHolder(ItemChapterBinding.bind(view))
        } else {
            val lessonViewHolder = LessonViewHolder(ItemLessonBinding.bind(view))
            lessonViewHolder.startListener = startListener
            lessonViewHolder.cancelListener = cancelListener
            lessonViewHolder.deleteListener = deleteListener
            holder = lessonViewHolder
        }

        if (viewType == RowType.DATA.ordinal) {
            view.setOnClickListener {
                // The position is read when the click happens rather than when the holder is
                // built, so the right item is passed after rows move.
                holder.adapterPosition.takeIf { it >= 0 }?.let { clickListener?.invoke(this.getItem(it)) }
            }
        }

        return holder
    }

    override fun isSameContent(
        oldItem: Identifiable,
        newItem: Identifiable,
    ): Boolean {
        // Content comparison rests entirely on AdapterRow equality, so it covers exactly the
        // fields that equals compares.
        return oldItem == newItem
    }

    /**
     * The row type's ordinal serves as the view type, which matches the ordinal checks in
     * getLayoutId and createViewHolder.
     */
    override fun getItemViewType(position: Int) = getItem(position).type.ordinal

    inner class LessonViewHolder(
        private val binding: ItemLessonBinding,
    ) : OnDemandViewHolder<AdapterRow<Lesson>>(binding.root) {
        /**
         * Filled in by the adapter in createViewHolder; while one is null, the matching button
         * press does nothing.
         */
        var startListener: ((Lesson, ProgressDownloadButton, Int) -> Unit)? = null
        var cancelListener: ((Lesson, ProgressDownloadButton) -> Unit)? = null
        var deleteListener: ((Lesson, ProgressDownloadButton) -> Unit)? = null

        override fun bindItem(identifiable: Identifiable) {
            val item = identifiable as AdapterRow<*>
            val lesson = item.data as Lesson? ?: return // si no hay data, nos salimos
            val type = lesson.detailType
            // The adapter's scheme is read once here, so the whole bind works from one value.
            val colorScheme = colorScheme

            // The wrapper joins the lesson with the chapter and lesson availability, the disable
            // flag and the translations, and it supplies every derived text and flag used below.
            val lessonWrapper = LessonWrapper(
                lesson,
                item.chapterAvailableAt,
                item.disableLesson,
                item.lessonAvailableAt,
                languageVars,
            )

            // In the dark scheme all four labels are forced to white; otherwise they take the
            // organization font color.
            val color = organization?.fontColor?.let { Color.parseColor(it) } ?: binding.title.currentTextColor
            if (colorScheme == ColorScheme.DARK) {
                binding.title.setTextColor(Color.WHITE)
                binding.description.setTextColor(Color.WHITE)
                binding.descriptionLabel.setTextColor(Color.WHITE)
                binding.duration.setTextColor(Color.WHITE)
            } else {
                binding.title.setTextColor(color)
                binding.description.setTextColor(color)
                binding.descriptionLabel.setTextColor(color)
                binding.duration.setTextColor(color)
            }

            binding.title.text = lessonWrapper.titleText
            val descriptionText = lessonWrapper.descriptionText
            binding.description.text = descriptionText
            binding.descriptionLabel.text = languageVars?.translate("description")

            binding.duration.text = lessonWrapper.lessonLabel
            // The progress indicator is set from the wrapper's completionPercent.
            binding.lessonProgress.progress = lessonWrapper.completionPercent

            // Expansion button
            binding.expansionButton.visibility =
                if ((
                        this@LessonsAdapter.mode != Mode.DEFAULT &&
                            !this@LessonsAdapter.isReadOnly
                    ) ||
                    arrayOf(
                        LessonType.VIDEOCONFERENCE,
                        LessonType.POLL,
                    ).contains(type) ||
                    descriptionText.length == 0 ||
                    descriptionText.isBlank()
                ) {
                    // The button is hidden in three cases: the adapter is in a non-default mode
                    // and not read-only, the lesson is a videoconference or poll, or the
                    // description is empty or whitespace. For example, a poll in default mode with
                    // a long description still gets no button.
                    View.GONE
                } else {
                    View.VISIBLE
                }

            binding.descriptionPanel.visibility =
                if (item.isRowExpanded &&
                    descriptionText.length > 0
                ) {
                    // The panel opens only for rows already marked expanded that have a
                    // description, so the expansion state returns after the row is rebound.
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // The wrapper's position holds the drawable resource shown as the lesson type icon.
            val icType = lessonWrapper.iconRes

            // The icon background tint is set only in the dark scheme.
            if (colorScheme == ColorScheme.DARK) {
                val backgroundColor = ContextCompat.getColor(itemView.context, R.color.lessonTypeIconBackground)
                ViewCompat.setBackgroundTintList(binding.type, ColorStateList.valueOf(backgroundColor))
            }

            binding.type.setImageResource(icType)

            // Progress button
            binding.progressDownloadButton.visibility =
                if ((this@LessonsAdapter.mode == Mode.DEFAULT) ||
                    !lessonWrapper.isRestricted
                ) {
                    // The download button shows only when the mode is not DEFAULT and the lesson
                    // is restricted. For example, a restricted lesson in default mode keeps it
                    // hidden.
                    View.GONE
                } else {
                    View.VISIBLE
                }

            // Each press handler checks isRestricted again before forwarding to its listener. The
            // handlers are replaced on every bind, so they always point at this row's current
            // lesson.
            binding.progressDownloadButton.onStartDownloadPressed = {
                if (lessonWrapper.isRestricted) {
                    // adapterPosition is read at press time, which gives the listener the row's
                    // current position.
                    startListener?.invoke(lesson, binding.progressDownloadButton, adapterPosition)
                }
            }
            binding.progressDownloadButton.onDeleteFilePressed = {
                if (lessonWrapper.isRestricted) {
                    deleteListener?.invoke(lesson, binding.progressDownloadButton)
                }
            }
            binding.progressDownloadButton.onCancelDownloadPressed = {
                if (lessonWrapper.isRestricted) {
                    cancelListener?.invoke(lesson, binding.progressDownloadButton)
                }
            }

            // The button state is rebuilt from stored files on every bind because a recycled
            // holder may still show another lesson's state. A finished file shows success, a
            // partial one shows downloading at 0, and anything else is reset.
            if (FileOfflineHandler.isDownloaded(itemView.context, lesson.id)) {
                binding.progressDownloadButton.showSuccess()
            } else if (FileOfflineHandler.isIncomplete(itemView.context, lesson.id)) {
                binding.progressDownloadButton.showDownloading(0)
            } else {
                binding.progressDownloadButton.reset()
            }

            // The icon is synced before the click listener is attached, so it matches the stored
            // expansion state.
            updateExpandIcon(item)
            binding.expansionButton.setOnClickListener {
                // Expansion is stored on the row item itself, which is what lets bind restore it
                // after scrolling.
                item.isRowExpanded = !item.isRowExpanded
                binding.descriptionPanel.visibility =
                    if (item.isRowExpanded &&
                        descriptionText.length > 0
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                updateExpandIcon(item)
            }
            // A disabled lesson is covered by this layer. Using INVISIBLE rather than GONE keeps
            // its space in the layout.
            binding.prelationLayer.visibility =
                if (lessonWrapper.isDisabled) View.VISIBLE else View.INVISIBLE
            if (binding.prelationLayer.visibility == View.VISIBLE) {
                // The shade is light in the light scheme and dark in the dark scheme.
                val prelationColor =
                    when (colorScheme) {
                        ColorScheme.LIGHT -> binding.prelationLayer.context.getColorCompat(R.color.white_80)
                        ColorScheme.DARK -> binding.prelationLayer.context.getColorCompat(R.color.black_80)
                    }
                binding.prelationLayer.setBackgroundColor(prelationColor)
            }
            // The date view stays INVISIBLE rather than GONE when the lesson has no availability
            // date, so the row layout does not shift.
            binding.availableAt.visibility =
                if (lessonWrapper.hasLessonAvailableAt) View.VISIBLE else View.INVISIBLE
            if (binding.availableAt.visibility == View.VISIBLE) {
                binding.availableAt.text = lessonWrapper.availabilityText
            }

            // The organization tint is applied last, after every visibility and state change
            // above.
            applyTint()
        }

        /**
         * Shows the collapse icon for expanded rows and the expand icon otherwise.
         */
        private fun updateExpandIcon(item: AdapterRow<*>) {
            val iconRes =
                if (item.isRowExpanded) {
                    R.drawable.ic_collapse
                } else {
                    R.drawable.ic_expand
                }
            binding.expansionButton.setIconResource(iconRes)
        }

        private fun applyTint() {
            // Without an organization the button tints are left as they were.
            val org = organization ?: return

            val colorState = ColorStateList.valueOf(org.getHexColorInt())
            // The ripple is black passed through withAlpha with a factor of 0.12.
            val rippleState = ColorStateList.valueOf(withAlpha(Color.BLACK, 0.12f))

            binding.expansionButton.iconTint = colorState
            binding.expansionButton.rippleColor = rippleState

            binding.progressDownloadButton.tint = org.getHexColorInt()
        }
    }

    /**
     * Header row that shows the translated chapter word followed by item.header, plus an optional
     * availability date.
     */
    open inner class ChapterViewHolder(
        private val binding: ItemChapterBinding,
    ) : OnDemandViewHolder<AdapterRow<Lesson>>(binding.root) {
        /**
         * Binds a chapter header row.
         * @param item Adapter row
         */
        override fun bindItem(identifiable: Identifiable) {
            val item = identifiable as AdapterRow<*>
            val color = organization?.fontColor?.let { Color.parseColor(it) } ?: binding.title.currentTextColor

            // With a translation of Chapter and a header of 3, the title reads Chapter 3.
            binding.title.text = "${languageVars?.translate("chapter")} ${item.header}"
            if (colorScheme == ColorScheme.DARK) {
                binding.title.setTextColor(Color.WHITE)
            } else {
                binding.title.setTextColor(color)
            }
            // The date line appears only when the chapter has an availability date. That date is
            // formatted in the short style of the default locale and placed after the translated
            // available_on text.
            binding.availableAt.visibility =
                if (item.chapterAvailableAt != null) View.VISIBLE else View.INVISIBLE
            if (binding.availableAt.visibility == View.VISIBLE) {
                item.chapterAvailableAt?.let {
                    binding.availableAt.text =
                        String.format(
                            Locale.getDefault(),
                            "%s %s",
                            languageVars?.translate("available_on"),
                            DateFormat.getDateInstance(DateFormat.SHORT).format(it),
                        )
                    binding.availableAt.setTextColor(color)
                }
            }
        }
    }

    /**
     * Selects light or dark styling for row text, the type icon background and the disabled
     * overlay.
     */
    enum class ColorScheme {
        LIGHT,
        DARK,
    }
}
