/*
 * Shows the badges of a career as a grid of item_badge cells.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.View
import com.academiaccu.R
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.model.entities.Badge

class BadgesAdapter : OnDemandAdapter<Badge, BadgeListViewHolder>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_badge

    override fun createViewHolder(view: View, viewType: Int) = BadgeListViewHolder(view)
}
