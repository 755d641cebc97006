/*
 * Base of the rows of the profile lists: keeps the signed-in user and the profile section the
 * adapter hands over, and passes the bound entry on to bind with the row's own type.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.View
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment

abstract class ListViewHolder<T : Identifiable>(itemView: View) : OnDemandViewHolder<T>(itemView) {
    var user: User? = null
    val currentUser get() = user
    var section: ProfileFragment.CourseTypeSection? = null

    abstract fun bind(item: T)

    @Suppress("UNCHECKED_CAST")
    override fun bindItem(item: Identifiable) = bind(item as T)
}
