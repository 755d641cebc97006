/*
 * A generic RecyclerView adapter that shows each item as one line of text in the
 * android.R.id.text1 view of the layoutRes layout. Labels come from toString(). When
 * useTranslation is set and languageVars is present, the label is passed through translate.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import ve.org.sim.teachlrapp.application.LanguageVars

class StringAdapter<T : Any> : RecyclerView.Adapter<StringAdapter.StringViewHolder>() {
    @LayoutRes
    var layoutRes = 0
    var items: List<T> = emptyList()
    var onItemClickListener: ((T) -> Any?)? = null
    var useTranslation = false
    var languageVars: LanguageVars? = null

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        holder.bind(items[position], useTranslation, languageVars)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return StringViewHolder(view).apply {
            itemView.setOnClickListener {
                // The item is read from items by the holder's position at click time, so that
                // position has to be a valid index into items.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(items[position])
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class StringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(android.R.id.text1)

        fun bind(obj: Any?, useTranslation: Boolean, lang: LanguageVars?) {
            var label = obj.toString()
            if (useTranslation && lang != null) {
                // A null translation shows the literal text "unknown" in place of the key.
                label = lang.translate(label) ?: "unknown"
            }
            textView.text = label
        }
    }
}
