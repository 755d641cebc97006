/*
 * Lists the replies of an assignment: a delivery or feedback badge in the reply type's colours,
 * the author, the date and the text. A tapped reply goes to the reply listener.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.databinding.ItemReplyBinding
import ve.org.sim.teachlrapp.model.entities.Reply

/**
 * Shows assignment replies, each coloured entirely by its type, which supplies the badge's label
 * key and three colour resource ids. setItems keeps the given list and rebinds every row. The
 * click listener is read when a row is tapped, so setting it after binding still takes effect.
 */
class ReplyAdapter : RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder>() {

    private var items: List<Reply> = emptyList()
    private var translator: LanguageVars? = null
    private var onReplyClick: ((Reply) -> Unit)? = null

    fun setTranslator(languageVars: LanguageVars) {
        translator = languageVars
    }

    fun setOnReplyClick(listener: (Reply) -> Unit) {
        onReplyClick = listener
    }

    fun setItems(replies: List<Reply>) {
        items = replies
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReplyViewHolder(ItemReplyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) = holder.bind(items[position])

    inner class ReplyViewHolder(private val binding: ItemReplyBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(reply: Reply) = with(binding) {
            val context = root.context
            // Falls back to the raw key when no translator is set or the translation is null.
            type.text = translator?.translate(reply.type.varRes) ?: reply.type.varRes
            // textColor, badgeColor and backgroundColor are resource ids, resolved against the
            // row's context.
            type.setTextColor(ContextCompat.getColor(context, reply.type.textColor))
            type.setBackgroundColor(ContextCompat.getColor(context, reply.type.badgeColor))
            root.setBackgroundColor(ContextCompat.getColor(context, reply.type.backgroundColor))
            name.text = reply.owner.profile.fullName
            // A new short date-and-time formatter is made on each bind, in the default locale and
            // time zone; createdAt must be a Date or a number of milliseconds for format to accept
            // it.
            date.text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(reply.createdAt)
            description.text = reply.description
            root.setOnClickListener { onReplyClick?.invoke(reply) }
        }
    }
}
