/*
 * Row of a profile course list (item_course_list): cover, title, headline, completion bar and
 * label, a lock over blocked courses, and the certificate and DC3 buttons lit when they apply.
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
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.view.widgets.tintView

class CourseListViewHolder(itemView: View) : ListViewHolder<Course>(itemView) {
    private val image: ImageView = itemView.findViewById(R.id.image)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val headline: TextView = itemView.findViewById(R.id.headline)
    private val progress: ProgressBar = itemView.findViewById(R.id.progress)
    private val progressLabel: TextView = itemView.findViewById(R.id.progressLabel)
    private val blockOverlay: View = itemView.findViewById(R.id.blockOverlay)
    private val certificateButton: AppCompatImageButton = itemView.findViewById(R.id.certificateButton)
    private val dc3Button: AppCompatImageButton = itemView.findViewById(R.id.dc3Button)

    /**
     * These values are built once per holder and reused by every bind.
     */
    private val coverRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)
    /**
     * Yellow tint marks an available certificate.
     */
    private val certificateTint = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.certificateYellow))
    /**
     * With a transparent tint the certificate icon is not seen, but the button keeps its place in
     * the row.
     */
    private val transparentTint = ColorStateList.valueOf(Color.TRANSPARENT)

    override fun bind(item: Course) {
        title.text = item.title
        headline.text = item.headLine
        // Without an organization, the text colours and the bar's tint are left as they are.
        organization?.let {
            title.setTextColor(Color.parseColor(it.fontColor))
            headline.setTextColor(Color.parseColor(it.colorFontHf))
            progress.tintView(it.getHexColorInt())
        }
        blockOverlay.visibility = if (item.isBlocked) View.VISIBLE else View.GONE

        // toInt drops the fraction, so a rate of 87.9 becomes 87. The bar and the label share this
        // whole number.
        val completion = item.completionRate.toInt()
        progress.progress = completion
        // %% prints a literal percent sign. For example, 87 with the translation "completed" gives
        // "87% completed". Without languageVars the result is "87% ", with a trailing space.
        // String.format uses the default locale to render the number.
        progressLabel.text = String.format("%d%% %s", completion, languageVars?.translate("completed") ?: "")

        // Disabling the button stops taps when the course has no certificate, and the tint below
        // hides it.
        certificateButton.isEnabled = item.hasCertificates
        certificateButton.supportImageTintList = if (item.hasCertificates) certificateTint else transparentTint
        // The button shows if any of the course's forms is a DC3 form; an empty form list hides
        // it.
        dc3Button.visibility = if (item.getForms().any { it.isDc3Form() }) View.VISIBLE else View.GONE

        // CenterCrop runs before RoundedCorners, and a 20% thumbnail is shown while the full cover
        // loads.
        GlideApp.with(itemView.context)
            .load(item.getCoverUrl())
            .transform(CenterCrop(), RoundedCorners(coverRadius))
            .thumbnail(0.2f)
            .into(image)
    }
}
