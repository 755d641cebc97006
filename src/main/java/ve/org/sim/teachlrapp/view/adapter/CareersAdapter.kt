/*
 * Turns career rows into two kinds of callbacks. A row tap passes the Career to the inherited
 * clickListener. A certificate tap builds a certificate URL and passes it to the listener set by
 * setOnCertificateUrlListener. Each new holder receives the adapter's organization and
 * languageVars at creation, because its bind reads them for colors and labels.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.View
import android.widget.ImageButton

import com.academiaccu.R

import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.di.TEACHLR_DOMAIN_PART
import ve.org.sim.teachlrapp.model.entities.Career

class CareersAdapter : OnDemandAdapter<Career, CareerViewHolder>() {
    private var certificateUrlListener: ((String) -> Unit)? = null

    override fun getLayoutId(viewType: Int): Int = R.layout.item_career

    override fun createViewHolder(view: View, viewType: Int): CareerViewHolder {
        val holder = CareerViewHolder(view)
        // Copied onto the holder here because CareerViewHolder reads both during binding.
        holder.organization = organization
        holder.languageVars = languageVars

        holder.itemView.setOnClickListener { holder.adapterPosition.takeIf { it >= 0 }?.let { clickListener?.invoke(getItem(it)) } }
        val certificateButton: ImageButton = holder.itemView.findViewById(R.id.certificateButton)
        certificateButton.setOnClickListener {
            val career = getItem(holder.adapterPosition) as Career
            val org = holder.organization
            // Without an organization or a slug, the tap sends nothing.
            if (org != null) {
                // Certificate page of the career's first diploma on the organization's site
                val slug = career.diplomas?.get(0)?.slug
                if (slug != null) {
                    val url = "https://${org.domain}.${TEACHLR_DOMAIN_PART}/#certificate/career/${slug}"
                    certificateUrlListener?.invoke(url)
                }
            }
        }

        return holder
    }

    fun setOnCertificateUrlListener(listener: ((String) -> Unit)?) {
        certificateUrlListener = listener
    }
}
