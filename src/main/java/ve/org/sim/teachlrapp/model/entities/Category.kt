/*
 * A course and career category, with its names in Spanish and French and its subcategories.
 * Id 0 stands for "all". queryParams gives the category and subcategory query values of a
 * catalog request.
 */
package ve.org.sim.teachlrapp.model.entities

import java.io.Serializable
import ve.org.sim.teachlrapp.core.model.Identifiable

class Category(
    override val id: Long,
    var name: String,
    var spanishName: String,
    var frenchName: String
) : Identifiable, Serializable {

    private val subcategories: List<Category>? = null

    var parent: Category? = null

    @Transient
    private var language: String? = null

    fun getSubcategories(): List<Category> = subcategories.orEmpty().onEach { it.parent = this }

    fun setLanguage(language: String?) {
        this.language = language
    }

    fun getTitle(language: String? = this.language): String = when (language) {
        "es" -> spanishName
        "fr" -> frenchName
        else -> name
    }

    fun queryParams(): Pair<String?, String?> = when {
        id == 0L -> Pair(null, null)
        parent != null -> Pair(parent!!.id.toString(), id.toString())
        else -> Pair(id.toString(), null)
    }

    override fun equals(other: Any?) = other is Category && other.id == id

    override fun hashCode() = id.hashCode()
}
