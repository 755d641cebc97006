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
import ve.org.sim.teachlrapp.model.entities.CourseraCourses
import ve.org.sim.teachlrapp.view.widgets.tintView

/**
 * ViewHolder para mostrar la lista de cursos de Coursera con su progreso.
 *
 * A diferencia de [CourseraCatalogViewHolder], este widget muestra imagen de portada,
 * título, headline, barra de progreso, etiqueta de porcentaje y botón de certificado.
 */
class CourseraViewHolder(
    itemView: View,
) : ListViewHolder<CourseraCourses>(itemView) {

    /** Imagen de portada del curso en Coursera. */
    private val image: ImageView = itemView.findViewById(R.id.image)

    /** Título del curso. */
    private val title: TextView = itemView.findViewById(R.id.title)

    /** Subtítulo del curso. */
    private val headline: TextView = itemView.findViewById(R.id.headline)

    /** Barra de progreso del curso. */
    private val progress: ProgressBar = itemView.findViewById(R.id.progress)

    /** Etiqueta de texto con el porcentaje completado. */
    private val progressLabel: TextView = itemView.findViewById(R.id.progressLabel)

    /** Overlay de bloqueo del curso. */
    private val blockOverlay: View = itemView.findViewById(R.id.blockOverlay)

    /** Botón del certificado del curso. */
    private val certificateButton: AppCompatImageButton = itemView.findViewById(R.id.certificateButton)

    /** Radio de esquina en píxeles obtenido de `R.dimen.course_cover_image_radius`. */
    private val cornerRadius =
        itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)

    /** Tinte amarillo del certificado cuando está disponible. */
    private val certificateTint =
        ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.certificateYellow))

    /** Tinte transparente que oculta el ícono del certificado cuando no está disponible. */
    private val transparentTint = ColorStateList.valueOf(Color.parseColor("#00000000"))

    /**
     * Carga y muestra los datos del curso y su progreso.
     *
     * 1. Asigna el título y el headline del curso.
     * 2. Carga la portada con [CenterCrop] y [RoundedCorners].
     * 3. Aplica el color de progreso de la organización.
     * 4. Muestra u oculta el overlay de bloqueo.
     * 5. Actualiza la barra de progreso.
     * 6. Habilita el [certificateButton] y aplica [certificateTint] o [transparentTint].
     * 7. Actualiza la etiqueta de progreso.
     *
     * > **Nota:** [VersionHelper.isNougatOrLater()] controla si la barra de progreso
     * > se anima (`setProgress(valor, true)`) o se actualiza sin animación.
     *
     * @param item [CourseraCourses] con los datos del curso y su progreso.
     */
    override fun bind(item: CourseraCourses) {

        title.text = item.details.title
        headline.text = item.details.headline

        GlideApp.with(itemView.context)
            .load(item.details.cover)
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .thumbnail(0.2F)
            .into(image)

        organization?.let {
            progress.tintView(it.getHexColorInt())
        }

        blockOverlay.visibility = if (item.isBlocked) View.VISIBLE else View.GONE

        if (VersionHelper.isNougatOrLater()) {
            progress.setProgress(item.pivot.completation, true)
        } else {
            progress.progress = item.pivot.completation
        }

        certificateButton.isEnabled = item.pivot.isCompleted
        certificateButton.supportImageTintList =
            if (item.pivot.isCompleted) certificateTint else transparentTint

        languageVars?.let {
            progressLabel.text =
                String.format("%d%% %s", item.pivot.completation, it.translate("completed"))
        }
    }
}
