/*
 * A row is bound in two steps: the adapter sets languageVars and organization, then calls bindItem
 * with the entry, which each subclass renders into its views.
 */
package ve.org.sim.teachlrapp.core.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.model.entities.Organization

abstract class OnDemandViewHolder<T : Identifiable>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var languageVars: LanguageVars? = null
    var organization: Organization? = null
    abstract fun bindItem(item: Identifiable)

}
