package ve.org.sim.teachlrapp.view.adapter

import android.view.View
import com.academiaccu.R
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.CourseraCoursesData
import ve.org.sim.teachlrapp.model.entities.GetAbstractCoursesData
import ve.org.sim.teachlrapp.model.entities.UbitsCoursesData
import ve.org.sim.teachlrapp.model.entities.UdemyCoursesData
import ve.org.sim.teachlrapp.model.entities.User

/**
 * Adaptador multitipo que muestra en cuadros cursos propios ([Course]) y de catálogos
 * externos ([CourseraCoursesData], [UdemyCoursesData], [UbitsCoursesData],
 * [GetAbstractCoursesData]).
 *
 * @see CourseBoxViewHolder
 * @see CourseraCatalogViewHolder
 * @see UdemyCatalogViewHolder
 * @see UbitsCatalogViewHolder
 * @see GetAbstractCatalogViewHolder
 */
class CoursesBoxAdapter : OnDemandAdapter<Identifiable, OnDemandViewHolder<Identifiable>>() {

    /** Usuario actual; se pasa a cada ViewHolder creado. */
    var user: User? = null

    /**
     * Crea el ViewHolder según el tipo de vista, le asigna el usuario y registra
     * los listeners de clic.
     *
     * @param view Vista inflada.
     * @param viewType Tipo de vista devuelto por [getItemViewType].
     * @return ViewHolder creado.
     */
    override fun createViewHolder(view: View, viewType: Int): OnDemandViewHolder<Identifiable> {
        val holder = when (viewType) {
            1 -> CourseBoxViewHolder(view)
            2 -> CourseraCatalogViewHolder(view)
            3 -> UdemyCatalogViewHolder(view)
            4 -> UbitsCatalogViewHolder(view)
            5 -> GetAbstractCatalogViewHolder(view)
            else -> CourseBoxViewHolder(view)
        }

        holder.itemView.setOnClickListener {
            clickListener?.invoke(getItem(holder.bindingAdapterPosition))
        }

        when (holder) {
            is CourseBoxViewHolder -> {
                holder.user = this.user
                holder.box.setOnClickListener {
                    clickListener?.invoke(
                        getItem(holder.bindingAdapterPosition)
                    )
                }
            }
            is CourseraCatalogViewHolder -> {
                holder.user = this.user
                holder.box.setOnClickListener {
                    clickListener?.invoke(
                        getItem(holder.bindingAdapterPosition)
                    )
                }
            }
            is UdemyCatalogViewHolder -> {
                holder.user = this.user
                holder.card.setOnClickListener {
                    clickListener?.invoke(
                        getItem(holder.bindingAdapterPosition)
                    )
                }
            }
            is UbitsCatalogViewHolder -> {
                holder.user = this.user
                holder.box.setOnClickListener {
                    clickListener?.invoke(
                        getItem(holder.bindingAdapterPosition)
                    )
                }
            }
            is GetAbstractCatalogViewHolder -> {
                holder.user = this.user
                holder.box.setOnClickListener {
                    clickListener?.invoke(
                        getItem(holder.bindingAdapterPosition)
                    )
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        return holder as OnDemandViewHolder<Identifiable>
    }

    /**
     * Devuelve el layout para el tipo de vista dado.
     *
     * @param viewType Tipo de vista.
     * @return ID del layout correspondiente, o [R.layout.item_empty_list] como fallback.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            1, 2, 3, 4, 5 -> R.layout.item_course_box
            else -> R.layout.item_empty_list
        }
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id.hashCode().toLong()
    }
    
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Course -> 1
            is CourseraCoursesData -> 2
            is UdemyCoursesData -> 3
            is UbitsCoursesData -> 4
            is GetAbstractCoursesData -> 5
            else -> 1
        }
    }
}
