package ve.org.sim.teachlrapp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.academiaccu.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.CourseraCoursesData
import ve.org.sim.teachlrapp.model.entities.User

/**
 * ViewHolder para mostrar cursos del catálogo de Coursera dentro de [CoursesBoxAdapter].
 *
 * Renderiza un cuadro compacto con imagen, título y nombre del instructor principal,
 * con los colores de la organización. A diferencia de [CourseraViewHolder]
 * (que muestra progreso y botón de certificado), este widget no muestra progreso.
 *
 * @param itemView Vista inflada desde `R.layout.item_course_box`.
 * @see CourseraViewHolder
 * @see GlideApp
 */
class CourseraCatalogViewHolder(itemView: View) :
    OnDemandViewHolder<CourseraCoursesData>(itemView) {

    /** Usuario actual, asignado por [CoursesBoxAdapter]. */
    var user: User? = null

    /** Imagen de portada del curso en Coursera. */
    private val image: ImageView = itemView.findViewById(R.id.image)

    /** Título del curso. */
    private val title: TextView = itemView.findViewById(R.id.title)

    /** Muestra el nombre del instructor principal. */
    private val headline: TextView = itemView.findViewById(R.id.headline)

    /**
     * Ícono de checkmark.
     * Visible cuando `item.users` no está vacío.
     */
    private val checkMark: ImageView = itemView.findViewById(R.id.checkMark)

    /**
     * Overlay de bloqueo.
     *
     * > **Nota:** `visibility` está fijado a `GONE` — el catálogo no maneja bloqueo.
     */
    private val blockOverlay: View = itemView.findViewById(R.id.blockOverlay)

    /**
     * Tarjeta exterior del cuadro.
     * El color de fondo se aplica desde [organization]`.colorBg`.
     */
    val box: CardView = itemView.findViewById(R.id.box)

    /** Radio de esquina en píxeles obtenido de `R.dimen.course_cover_image_radius`. */
    private val cornerRadius =
        itemView.context.resources.getDimensionPixelSize(R.dimen.course_cover_image_radius)

    /**
     * Carga el título, el nombre del instructor y la imagen de portada de Coursera.
     *
     * > **Nota:** El `headline` solo muestra el nombre del primer instructor.
     * > Para cursos con varios instructores se omite el resto.
     *
     * @param item [CourseraCoursesData] con `details` y la lista de usuarios.
     */
    override fun bindItem(item: Identifiable) {
        item as CourseraCoursesData

        val colorBgBox = Color.parseColor(organization?.colorBg)
        val colorFontBox = Color.parseColor(organization?.fontColor)
        val colorFontHfBox = Color.parseColor(organization?.colorFontHf)

        box.setCardBackgroundColor(colorBgBox)
        title.setTextColor(colorFontBox)
        headline.setTextColor(colorFontHfBox)

        title.text = item.details.title

        val instructorFullName =
            if (item.details.instructors.isNotEmpty()) {
                item.details.instructors[0].instructorName
            } else {
                ""
            }

        headline.text = instructorFullName
        checkMark.visibility = if (item.users?.isNotEmpty() == true) View.VISIBLE else View.GONE
        blockOverlay.visibility = View.GONE
        GlideApp.with(itemView.context)
            .load(item.details.cover)
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .thumbnail(0.2F)
            .into(image)
    }
}
