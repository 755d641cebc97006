/*
 * Gives every instructor row the item_instructor layout and wraps each inflated view in an
 * InstructorViewHolder; viewType is ignored, so all rows look alike.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.View
import com.academiaccu.R
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.model.remote.RemoteUser

class InstructorsAdapter : OnDemandAdapter<RemoteUser, InstructorViewHolder>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_instructor
    }

    override fun createViewHolder(view: View, viewType: Int): InstructorViewHolder {
        return InstructorViewHolder(view)
    }
}
