/*
 * Shows a list of categories and sends the one the user taps back to the calling screen as an
 * activity result. onCreate builds the adapter, and its click listener leads to
 * returnSelectedCategory. initViews subscribes to the view model's category list and loader
 * visibility streams, then asks the view model to load, keeping every subscription in disposables.
 * onOrganizationSelected paints the toolbar, loader, list background and navigation bar in the
 * organization's colors, and the home button ends the screen with a cancelled result.
 */
package ve.org.sim.teachlrapp.view.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.academiaccu.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityCategoriesBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.adapter.CategoriesAdapter
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.CategoriesViewModel

class CategoriesActivity : BaseActivity<CategoriesViewModel, ActivityCategoriesBinding>() {

    private val categoriesViewModel by viewModel<CategoriesViewModel>()

    override fun createViewModel() = categoriesViewModel

    /**
     * Assigned in onCreate; because it is lateinit, any read before that assignment throws.
     */
    private lateinit var adapter: CategoriesAdapter

    private val languageVars by inject<LanguageVars>()

    companion object {
        // Builds an intent with no extras; the chosen category comes back through the activity
        // result, not through this intent.
        fun createIntent(fragment: Fragment) =
            Intent(fragment.context, CategoriesActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(viewBinding.toolbar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        adapter = CategoriesAdapter()
        adapter.setSettings(appSettings)
        // A tap ends the screen at once with that category as the result, with no confirmation
        // step.
        adapter.setOnItemClickListener {category ->
            returnSelectedCategory(category as Category)
        }
        viewBinding.itemList.adapter = adapter
    }

    private fun setCategoriesOnAdapter(list: List<Category>) {
        adapter.submitEntries(list)
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * loader unchanged.
     */
    private fun setLoaderVisibility(integer: Int) {
        viewBinding.loader.loader.visibility = integer
    }

    /**
     * Stamps the current app language on the category, then returns it under the "category" extra
     * with RESULT_OK and closes, so the caller must read that same key.
     */
    private fun returnSelectedCategory(category: Category) {
        category.setLanguage(appSettings.language)
        val intent = Intent()
        intent.putExtra("category", category)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Subscribes to the category loading of [viewModel]
     */
    private fun observeCategorySelection() {
        // The loading stream is subscribed with no item handler, so its emissions are not used
        // here; the list reaches the adapter only through the observeCategories subscription in
        // initViews.
        viewModel.loadCategories()
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Initializes view by subscribing to [viewModel] observables
     */
    override fun initViews() {
        viewModel.observeCategories()
            .subscribe { list -> setCategoriesOnAdapter(list) }
            .addTo(disposables)

        viewModel.state
            .subscribe {value ->
                setLoaderVisibility(value)
            }.addTo(disposables)

        // Runs after both subscriptions above, so list and loader updates are already being
        // observed when loading is requested.
        observeCategorySelection()
    }

    /**
     * Assigns [organization] colors and language properties into views
     */
    override fun onOrganizationSelected(organization: Organization) {
        supportActionBar?.setTitle(languageVars.translate("categories"))

        viewBinding.loader.loader.tintView(
            organization.getHexColorInt()
        )
        supportActionBar?.apply {
            setActionBarIcon(
                R.drawable.ic_arrow_left,
                organization.getHexColorInt()
            )
        }
        viewBinding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
        adapter.organization = organization

        // Color.parseColor throws IllegalArgumentException when colorBg is not a valid color
        // string; for example "#FFFFFF" parses but "white2" does not.
        viewBinding.layout.setBackgroundColor(Color.parseColor(organization.colorBg))
        // The navigation bar color is set only when VersionHelper reports support; otherwise the
        // system default stays.
        if (VersionHelper.isLollipopOrHigher())
            window.navigationBarColor = organization.getHexColorInt()
    }

    /**
     * Handles selection actions such as 'cancel'
     * @param item Item selected from option menu
     *
     * @return True if the home item was selected, otherwise the result of the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when(item.itemId) {
        // respond to menu item selection
        android.R.id.home -> {
            // Cancelling sends no data intent, so the caller gets RESULT_CANCELED and no category.
            setResult(Activity.RESULT_CANCELED)
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
    override fun inflateBinding(inflater: LayoutInflater) =
        ActivityCategoriesBinding.inflate(inflater)
}
