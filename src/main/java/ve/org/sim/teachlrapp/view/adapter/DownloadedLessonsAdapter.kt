/*
 * Shows downloaded lessons grouped under chapter headers, using AdapterRow items whose row-type
 * ordinal serves as the view type. Header rows bind only a title. Data rows carry
 * DownloadedLessonMetadata and show a title, a duration, a type icon and a download button in its
 * finished state. LessonViewHolder extends the header holder so that both fit the adapter's single
 * holder type. Row clicks go to the base click listener, and delete presses on the button go to
 * lessonActionListener with the row's data and the button.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.academiaccu.R

import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.core.view.RowType
import ve.org.sim.teachlrapp.model.entities.DownloadedLessonMetadata
import ve.org.sim.teachlrapp.view.widgets.ProgressDownloadButton

class DownloadedLessonsAdapter : OnDemandAdapter<AdapterRow<*>, DownloadedLessonsAdapter.LessonHeaderViewHolder>() {
    private var lessonActionListener: ((Any, View) -> Unit)? = null

    override fun getLayoutId(viewType: Int): Int {
        // Any type other than HEADER gets the lesson layout.
        return if(viewType == RowType.HEADER.ordinal) R.layout.item_chapter
               else R.layout.item_downloaded_lesson
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): LessonHeaderViewHolder {
        val viewHolder = if(viewType == RowType.HEADER.ordinal) { LessonHeaderViewHolder(view) }
                         else { LessonViewHolder(view) }
        // Only data rows report clicks, so headers do nothing when tapped.
        if(viewType == RowType.DATA.ordinal) {
            viewHolder.itemView
                .setOnClickListener {
                    viewHolder.adapterPosition.takeIf { it >= 0 }?.let { clickListener?.invoke(getItem(it)) }
                }
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.ordinal
    }

    fun setLessonActionListener(listener: ((Any, View) -> Unit)?) {
        lessonActionListener = listener
    }

    fun getLessonActionListener() = lessonActionListener

    /**
     * Content is compared with equals on the whole item.
     */
    override fun isSameContent(
        oldItem: Identifiable,
        newItem: Identifiable
    ): Boolean = oldItem == newItem

    open inner class LessonHeaderViewHolder(itemView: View) :
        OnDemandViewHolder<AdapterRow<*>>(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.title)

        override fun bindItem(item: Identifiable) {
            item as AdapterRow<*>
            titleView.text = item.header
            titleView.setTextColor(Color.parseColor(organization?.fontColor))
        }
    }

    inner class LessonViewHolder(itemView: View) :
        LessonHeaderViewHolder(itemView) {

        private val titleView = itemView.findViewById<TextView>(R.id.title)
        private val typeIcon = itemView.findViewById<ImageView>(R.id.type)
        private val downloadButton = itemView.findViewById<ProgressDownloadButton>(R.id.progressDownloadButton)
        private val durationView = itemView.findViewById<TextView>(R.id.duration)

        init {
            downloadButton
                .onDeleteFilePressed = {
                    lessonActionListener?.invoke(getItem(adapterPosition).data!!, downloadButton)
                }
        }

        private fun applyTint() {
            // No tint is applied when the holder has no organization.
            organization?.apply {
                downloadButton.tint = getHexColorInt()
            }
        }

        override fun bindItem(item: Identifiable) {
            item as AdapterRow<*>
            val data = item.data as DownloadedLessonMetadata?
            titleView.setTextColor(Color.parseColor(organization?.fontColor))
            // An empty title shows the translated "new_lesson" text. Otherwise the number and
            // title are joined, so 3 and "Intro" give "3 Intro".
            titleView.text = if(data?.lessonTitle?.isEmpty() == true) {
                languageVars?.translate("new_lesson")
            } else {
                "${data?.lessonCorrelativeNumber} ${data?.lessonTitle}"
            }
            durationView.text = data?.lessonDurationOrTypeLabel
            durationView.setTextColor(Color.parseColor(organization?.fontColor))
            data?.lessonIcon?.apply {
                typeIcon.setImageResource(this)
            }
            // The button is put in its success state on every bind and then tinted.
            downloadButton.showSuccess()
            applyTint()
        }
    }
}
