/*
 * Binds an enrolled UBITS course row. The title, headline and cover come from progressDetails,
 * while progress, lock state and certificate state come from pivot. When an organization is set,
 * it tints the progress bar. When languageVars is set, it supplies the translated word for the
 * progress label. Every view except the bar tint and the progress label is set on each bind.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.model.entities.UbitsCourses
import ve.org.sim.teachlrapp.view.widgets.tintView

class UbitsViewHolder(itemView: View) : ListViewHolder<UbitsCourses>(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.image)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val headlineView: TextView = itemView.findViewById(R.id.headline)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
    private val progressLabel: TextView = itemView.findViewById(R.id.progressLabel)
    private val blockOverlay: View = itemView.findViewById(R.id.blockOverlay)
    private val certificateButton: AppCompatImageButton = itemView.findViewById(R.id.certificateButton)
    private val cornerRadius: Int = itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)
    private val yellowTint = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.certificateYellow))
    /**
     * A fully transparent colour, used to hide the certificate icon while the button keeps its
     * place in the layout.
     */
    private val transparentTint = ColorStateList.valueOf(Color.parseColor("#00000000"))

    override fun bind(item: UbitsCourses) {
        titleView.text = item.details.getTitle()
        headlineView.text = item.details.getHeadline()
        GlideApp.with(itemView.context)
            .load(item.details.getCover())
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .thumbnail(0.2f)
            .into(imageView)
        blockOverlay.visibility = if (item.isBlocked) View.VISIBLE else View.GONE
        // Without an organization, the bar keeps whatever tint it already has.
        organization?.let { progressBar.tintView(it.getHexColorInt()) }
        // The change to the bar is animated only when VersionHelper reports support. Otherwise the
        // value is set directly.
        if (VersionHelper.isNougatOrLater())
            progressBar.setProgress(item.pivot.completation, true)
        else
            progressBar.progress = item.pivot.completation
        certificateButton.isEnabled = item.pivot.isCompleted
        // A disabled certificate button can't be clicked, and the transparent tint makes its icon
        // invisible. An enabled button shows a yellow icon.
        certificateButton.supportImageTintList = if (item.pivot.isCompleted) yellowTint else transparentTint

        languageVars?.let {
            // For progress 40 this gives "40% " followed by the translation of "completed"; %%
            // writes a literal percent sign. If languageVars is null, the label keeps its previous
            // text.
            progressLabel.text = String.format("%d%% %s", item.pivot.completation, it.translate("completed"))
        }
    }
}
