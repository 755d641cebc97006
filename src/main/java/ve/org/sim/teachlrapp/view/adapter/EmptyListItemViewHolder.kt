/*
 * Card shown for an empty profile section (item_empty_list): title, description and the action
 * button whose click the adapter wires by actionType.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.academiaccu.R
import com.google.android.material.button.MaterialButton
import ve.org.sim.teachlrapp.view.widgets.tintView

class EmptyListItemViewHolder(itemView: View) : ListViewHolder<EmptyListItem>(itemView) {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val description: TextView = itemView.findViewById(R.id.description)
    private val actionButton: MaterialButton = itemView.findViewById(R.id.actionButton)

    override fun bind(item: EmptyListItem) {
        title.text = item.title
        description.text = item.description
        // Null or empty text hides the view (GONE, taking no space). Visibility is set both ways
        // on every bind for recycled cards.
        description.visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        actionButton.text = item.actionText
        // The same rule applies to the button: without action text it is hidden.
        actionButton.visibility = if (item.actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Without an organization the layout's colours are kept.
        organization?.let {
            title.setTextColor(Color.parseColor(it.fontColor))
            description.setTextColor(Color.parseColor(it.colorFontHf))
            // Gives the button the organization's main colour. Title and description use fontColor
            // and colorFontHf, which must be valid colour strings.
            actionButton.tintView(it.getHexColorInt())
        }
    }
}
