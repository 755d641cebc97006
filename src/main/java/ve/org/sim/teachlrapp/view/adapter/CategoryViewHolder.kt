/*
 * Renders a category title and a nested list of its subcategory titles. Each title is clickable
 * and reports its own Category to the CategoryItemClicked set through setClickListener. Titles
 * come from getTitle with the language in settings, so settings must be set before binding.
 * bindItem clears the nested list first, because a recycled holder still has the views from its
 * previous row.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.academiaccu.R

import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.core.view.OnDemandViewHolder
import ve.org.sim.teachlrapp.model.entities.Category

class CategoryViewHolder(itemView: View): OnDemandViewHolder<Category>(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val itemList: ViewGroup = itemView.findViewById(R.id.itemList)
    private var clickListener: CategoryItemClicked? = null
    private var settings: AppSettings? = null

    override fun bindItem(item: Identifiable) {
        // Smart-casts to Category; any other Identifiable throws here.
        item as Category
        val fontColor = Color.parseColor(organization?.fontColor)
        val backgroundColor = Color.parseColor(organization?.colorBg)

        titleView.text = item.getTitle(settings?.language)
        titleView.setTextColor(fontColor)
        titleView.compoundDrawableTintList = ColorStateList.valueOf(fontColor)
        titleView.setOnClickListener {
            notifyCategoryClicked(item)
        }

        // Without this, subcategory views would pile up each time the holder is reused.
        itemList.removeAllViews()
        if (item.getSubcategories().isNotEmpty()) {

            item.getSubcategories().forEach { subcategory ->
                createSubcategoryView().apply {
                    text = subcategory.getTitle(settings?.language)
                    setOnClickListener {
                        notifyCategoryClicked(subcategory)
                    }
                    setTextColor(fontColor)
                    itemList.addView(this)
                    // Runs once per subcategory; with none, the list keeps whatever background it
                    // had before.
                    itemList.setBackgroundColor(backgroundColor)
                }
            }
        }
    }

    fun setSettings(settings: AppSettings?) {
        this.settings = settings
    }


    private fun createSubcategoryView(): TextView {
        // A null parent means the root's layout_ attributes are ignored, so addView gives the view
        // the container's default layout params.
        val view = LayoutInflater.from(itemView.context).inflate(R.layout.item_subcategory, null)

        // The root of item_subcategory must be a TextView, or this cast throws.
        return view as TextView
    }

    fun setClickListener(listener: CategoryItemClicked?) {
        clickListener = listener
    }

    private fun notifyCategoryClicked(category: Category) {
        clickListener?.onCategoryClicked(category)
    }

    /**
     * CategoriesAdapter implements this to forward clicks to its own listener.
     */
    interface CategoryItemClicked {
        fun onCategoryClicked(category: Category)
    }
}
