/*
 * Shows categories as rows and passes clicks on a category title, or on any of its subcategories,
 * to the inherited clickListener. The adapter is itself the holders' click callback. AppSettings
 * is handed to each holder on every bind, so titles follow the current language.
 */
package ve.org.sim.teachlrapp.view.adapter

import android.view.View

import com.academiaccu.R

import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.core.view.OnDemandAdapter
import ve.org.sim.teachlrapp.model.entities.Category

class CategoriesAdapter : OnDemandAdapter<Category, CategoryViewHolder>(),
    CategoryViewHolder.CategoryItemClicked {
    private var settings: AppSettings? = null

    override fun getLayoutId(viewType: Int): Int = R.layout.item_category

    override fun createViewHolder(view: View, viewType: Int): CategoryViewHolder {
        val holder = CategoryViewHolder(view)

        holder.setClickListener(this)

        return holder
    }
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // Set before super.onBindViewHolder, so the holder has the settings when the base binding
        // runs.
        holder.setSettings(settings)
        super.onBindViewHolder(holder, position)
    }

    fun setSettings(settings: AppSettings?) {
        this.settings = settings
    }


    /**
     * Also receives subcategory clicks, so clickListener gets whichever Category was tapped.
     */
    override fun onCategoryClicked(category: Category) {
        clickListener?.invoke(category)
    }
}
