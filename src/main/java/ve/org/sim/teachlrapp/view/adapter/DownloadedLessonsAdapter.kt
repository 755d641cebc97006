package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.academiaccu.R

import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.core.view.RowType
import ve.org.sim.teachlrapp.model.entities.DownloadedLessonMetadata
import ve.org.sim.teachlrapp.view.widgets.ProgressDownloadButton

class DownloadedLessonsAdapter : OnDemandAdapter<AdapterRow<DownloadedLessonMetadata>, DownloadedLessonsAdapter.LessonHeaderViewHolder>() {
    private var lessonActionListener: ((Any, View) -> Unit)? = null

    override fun getLayoutResId(viewType: Int): Int {
        return if(viewType == RowType.HEADER.ordinal) R.layout.item_chapter
               else R.layout.item_downloaded_lesson
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): LessonHeaderViewHolder {
        val viewHolder = if(viewType == RowType.HEADER.ordinal) { LessonHeaderViewHolder(view) }
                         else { LessonViewHolder(view) }
        if(viewType == RowType.DATA.ordinal) {
            viewHolder.itemView
                .setOnClickListener {
                    onItemClickListener?.invoke(getItem(viewHolder.adapterPosition))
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

    override fun areContentsEqual(
        oldItem: AdapterRow<DownloadedLessonMetadata>,
        newItem: AdapterRow<DownloadedLessonMetadata>
    ): Boolean = oldItem == newItem

    open inner class LessonHeaderViewHolder(itemView: View) :
        OnDemandViewHolder<AdapterRow<DownloadedLessonMetadata>>(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.title)

        override fun bind(item: AdapterRow<DownloadedLessonMetadata>) {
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
                .setOnDeleteFilePressed {
                    lessonActionListener?.invoke(getItem(adapterPosition).data!!, downloadButton)
                }
        }

        private fun applyTint() {
            organization?.apply {
                downloadButton.setTint(hexColorInt)
            }
        }

        override fun bind(item: AdapterRow<DownloadedLessonMetadata>) {
            titleView.setTextColor(Color.parseColor(organization?.fontColor))
            titleView.text = if(item.data?.title?.isEmpty() == true) {
                languageVars?.translate("new_lesson")
            } else {
                "${item.data?.number} ${item.data?.title}"
            }
            durationView.text = item.data?.duration
            durationView.setTextColor(Color.parseColor(organization?.fontColor))
            item.data?.typeIconRes?.apply {
                typeIcon.setImageResource(this)
            }
            downloadButton.reset()
            applyTint()
        }
    }
}
