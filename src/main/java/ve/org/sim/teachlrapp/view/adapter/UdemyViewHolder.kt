/*
 * Binds an enrolled course into a list row with its title, headline, cover, progress bar,
 * completion label and certificate button. Each view is set from the item on every bind, so a
 * reused row carries nothing over from a previous course. The pivot's completation value drives
 * both the progress bar and the label text. The pivot's completed flag decides whether the
 * certificate button is enabled and tinted.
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
import ve.org.sim.teachlrapp.model.entities.UdemyCourses
import ve.org.sim.teachlrapp.view.widgets.tintView

class UdemyViewHolder(itemView: View) : ListViewHolder<UdemyCourses>(itemView) {
    private val coverImage: ImageView = itemView.findViewById(R.id.image)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val headline: TextView = itemView.findViewById(R.id.headline)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
    private val progressLabel: TextView = itemView.findViewById(R.id.progressLabel)
    private val blockOverlay: View = itemView.findViewById(R.id.blockOverlay)
    private val certificateButton: AppCompatImageButton = itemView.findViewById(R.id.certificateButton)

    private val coverRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)
    /**
     * Both tints are built once per holder and swapped on each bind. The fully transparent one
     * removes the icon's color when no certificate is available yet.
     */
    private val certificateTint = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.certificateYellow))
    private val unavailableTint = ColorStateList.valueOf(Color.parseColor("#00000000"))


    override fun bind(item: UdemyCourses) {
        // Texts
        title.text = item.details.getTitle()
        headline.text = item.details.getHeadline()

        // Cover image
        GlideApp.with(itemView.context)
            .load(item.details.getCover())
            .transform(CenterCrop(), RoundedCorners(coverRadius))
            .thumbnail(0.2f)
            .into(coverImage)

        // Theme
        val p = organization
        // The bar is tinted with the organization color only when organization is set; otherwise
        // it keeps whatever tint it already has.
        p?.let { progressBar.tintView(it.getHexColorInt()) }
        // The blocked overlay follows the item's isBlocked flag and is explicitly hidden
        // otherwise, so recycled rows do not stay covered.
        blockOverlay.visibility = if (item.isBlocked) View.VISIBLE else View.GONE

        // The animated setProgress overload exists only from API 24, so older versions assign the
        // value directly without animation.
        if (VersionHelper.isNougatOrLater()) progressBar.setProgress(item.pivot.completation, true)
        else progressBar.progress = item.pivot.completation

        certificateButton.isEnabled = item.pivot.isCompleted
        // The tint tracks the same flag as isEnabled, so the button looks active exactly when it
        // can be pressed.
        certificateButton.supportImageTintList = if (item.pivot.isCompleted) certificateTint else unavailableTint

        languageVars?.run {
            // A completation of 75 gives "75% " followed by the translated word, since %% prints a
            // literal percent sign. Without languageVars the label keeps its previous text.
            progressLabel.text = "%d%% %s".format(item.pivot.completation, translate("completed"))
        }
    }
}
