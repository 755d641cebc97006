/*
 * Fills one course row from a GetAbstractCourses item with its title, description, rounded cover
 * image, blocked overlay, progress bar with percentage label and certificate button. View lookups,
 * the corner radius and both certificate tints are resolved once when the holder is built. Every
 * bind call reuses them, so recycling the holder only repeats the work inside bind.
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
import ve.org.sim.teachlrapp.model.entities.GetAbstractCourses
import ve.org.sim.teachlrapp.view.widgets.tintView

class GetAbstractViewHolder(itemView: View) :
    ListViewHolder<GetAbstractCourses>(itemView) {

    private val coverImage = itemView.findViewById<ImageView>(R.id.image)
    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val headlineView = itemView.findViewById<TextView>(R.id.headline)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.progress)
    private val progressLabel = itemView.findViewById<TextView>(R.id.progressLabel)
    private val blockOverlay = itemView.findViewById<View>(R.id.blockOverlay)

    private val certificateButton =
        itemView.findViewById<AppCompatImageButton>(R.id.certificateButton)

    /**
     * Pixel radius read from resources once per holder and handed to RoundedCorners on every cover
     * load.
     */
    private val coverRadius = itemView.context.resources
        .getDimensionPixelSize(R.dimen.course_cover_image_radius)
    private val certificateTint = ColorStateList.valueOf(
        ContextCompat.getColor(itemView.context, R.color.certificateYellow)
    )
    /**
     * Tint used when no certificate is available, so the button keeps its place in the layout
     * while its icon no longer shows.
     */
    private val transparentTint = ColorStateList.valueOf(Color.parseColor("#00000000"))

    override fun bind(item: GetAbstractCourses) {
        titleView.text = item.details.getTitle()
        headlineView.text = item.details.getHeadline()

        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // image. thumbnail(0.2f) shows a copy at 20% of the target size until the full image
        // arrives.
        GlideApp.with(itemView.context)
            .load(item.details.getCover())
            .transform(CenterCrop(), RoundedCorners(coverRadius))
            .thumbnail(0.2f)
            .into(coverImage)

        blockOverlay.visibility = if (item.isBlocked()) View.VISIBLE else View.GONE

        // The progress bar takes the organization color only when an organization is set;
        // otherwise it keeps the tint it already had.
        organization?.let { org ->
            progressBar.tintView(org.getHexColorInt())
        }

        // The two-argument setProgress animates the change and is used only when VersionHelper
        // reports support; the plain setter jumps straight to the value.
        if (VersionHelper.isNougatOrLater()) {
            progressBar.setProgress(item.pivot.completation, true)
        } else {
            progressBar.progress = item.pivot.completation
        }

        // Availability drives both the enabled state and the tint, so an unavailable certificate
        // can be neither pressed nor seen.
        certificateButton.isEnabled = item.pivot.isCompleted
        certificateButton.supportImageTintList =
            if (item.pivot.isCompleted) certificateTint else transparentTint

        // The label is written only when language variables exist. With progress 40 and a
        // translation of completed it reads 40% completed, because the doubled percent sign prints
        // a literal percent.
        languageVars?.let { lang ->
            progressLabel.text = String.format("%d%% %s", item.pivot.completation, lang.translate("completed"))
        }
    }
}
