/*
 * Binds a career into a row that shows whether the user is enrolled. bindItem receives a general
 * Identifiable and casts it to Career, then applies the organization's colors. It sets the name
 * and the course count, falling back to "Cursos". Enrolled careers get a check mark tinted in the
 * font color plus progress; all others hide both. The certificate button is enabled and tinted
 * yellow only when diplomas exist. The cover image loads through Glide with rounded corners and a
 * thumbnail.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.Career

class CareerViewHolder(itemView: View) : OnDemandViewHolder<Career>(itemView) {
    private val container: LinearLayout = itemView.findViewById(R.id.careerContainer)
    private val coverImage: ImageView = itemView.findViewById(R.id.image)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.headline)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
    private val progressLabelView: TextView = itemView.findViewById(R.id.progressLabel)
    private val checkMarkView: ImageView = itemView.findViewById(R.id.checkMark)
    private val certificateButton: AppCompatImageButton = itemView.findViewById(R.id.certificateButton)

    private val coverRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)
    private val certificateTint = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.certificateYellow))
    private val transparentTint = ColorStateList.valueOf(0x00000000)
    override fun bindItem(item: Identifiable) {
        // Smart-casts item to Career for the rest of the method; any other Identifiable throws
        // ClassCastException here.
        item as Career
        val fontColor = Color.parseColor(organization?.fontColor)
        val fontHeadingFootingColor = Color.parseColor(organization?.colorFontHf)
        val backgroundColor = Color.parseColor(organization?.colorBg)

        container.setBackgroundColor(backgroundColor)
        titleView.text = item.name
        titleView.setTextColor(fontColor)
        subtitleView.text = String.format("%d %s", item.coursesCount, languageVars?.translate("courses") ?: "Cursos")
        subtitleView.setTextColor(fontHeadingFootingColor)
        // The check mark sits on the organization background and takes the font color as tint, so
        // it matches the row's text.
        checkMarkView.visibility = if (item.isEnrolled) View.VISIBLE else View.GONE
        checkMarkView.setBackgroundColor(backgroundColor)
        checkMarkView.imageTintList = ColorStateList.valueOf(fontColor)
        certificateButton.isEnabled = item.hasDiplomas
        // Without diplomas the tint is fully transparent, which hides the icon but keeps its
        // space.
        certificateButton.supportImageTintList = if (item.hasDiplomas) certificateTint else transparentTint

        // The opposite rule to the list row: progress appears only for enrolled careers.
        val displayViewState = if (item.isEnrolled) View.VISIBLE else View.GONE

        progressBar.visibility = displayViewState
        progressLabelView.visibility = displayViewState
        progressBar.progress = item.completion
        languageVars?.let {
            // Completion 75 gives "75% " followed by the translated word.
            progressLabelView.text = String.format("%d%% %s", item.completion, it.translate("completed"))
        }

        // The thumbnail at 0.2f shows a 20% size image until the full cover arrives.
        GlideApp.with(itemView.context)
            .load(item.coverUrl)
            .transform(RoundedCorners(coverRadius))
            .thumbnail(0.2f)
            .into(coverImage)
    }
}
