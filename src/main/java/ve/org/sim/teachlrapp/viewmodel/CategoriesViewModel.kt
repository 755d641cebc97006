/*
 * Loads categories from the repository into a relay and republishes them with a localized all
 * entry placed first. loadCategories pushes the fetched list into categoriesRelay.
 * observeCategories ignores the relay's initial empty list, and for each non-empty list it builds
 * a new list: the shared all category followed by the top-level categories, with each subcategory
 * linked to its parent.
 */
package ve.org.sim.teachlrapp.viewmodel

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.extensions.applySchedulers
import ve.org.sim.teachlrapp.model.entities.Category
import ve.org.sim.teachlrapp.model.repository.category.CategoryRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository

class CategoriesViewModel(
    application: TeachlrApp,
    private val categoryRepository: CategoryRepository,
    organizationRepository: OrganizationRepository,
    private val appSettings: AppSettings,
    private val languageVars: LanguageVars
) : AppViewModel(application, organizationRepository) {

    private val categoriesRelay = BehaviorRelay.createDefault(listOf<Category>())

    fun observeCategories(): Observable<List<Category>> {
        return categoriesRelay.filter { it.isNotEmpty() }
            .map {
                val categories = mutableListOf<Category>()
                val allText = languageVars.translate("all")

                // Localize the "all" entry's name for the current locale
                when (appSettings.locale) {

                    AppLocale.SPANISH -> allCategory.spanishName = allText ?: ""

                    AppLocale.FRENCH -> allCategory.frenchName = allText ?: ""

                    else -> allCategory.name = allText ?: ""
                }

                categories.add(allCategory)

                it.forEach { category ->

                    categories.add(category)

                    // Subcategories are not added to the list; only their parent link is set.
                    category.getSubcategories().forEach { subcategory ->

                        subcategory.parent = category
                    }
                }

                categories
            }
    }

    fun loadCategories(): Completable {
        return withLoadingSingle(
            categoryRepository.getAllOnMainThread()
                .doOnSuccess(categoriesRelay::accept)
        )
            .applySchedulers()
            .flatMapCompletable { Completable.complete() }
    }

    companion object {
        /**
         * Id 0 and every name start as all until observeCategories localizes one of them.
         */
        private val allCategory = Category(0, "all", "all", "all")

        fun getAll() = allCategory
    }
}
