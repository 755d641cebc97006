/*
 * One of the organization's own profile fields (field_1 to field_30), as served by
 * [domain]/userfields. labels holds its caption per language and options the choices of a
 * SELECT field, each choice keyed by its value.
 */
package ve.org.sim.teachlrapp.model.entities

import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel.FormFieldType

class CustomField(
    override val id: Long,
    val name: String,
    override val key: String,
    val type: FormFieldType,
    private val labels: Map<String, String>?,
    private val options: Map<String, String>?,
    private val required: Boolean?
) : MissingField() {

    override val isRequired: Boolean
        get() = required ?: true

    fun describe(languageVars: LanguageVars, langs: Array<String>): String =
        labels?.get(languageVars.language) ?: langs.firstNotNullOfOrNull { labels?.get(it) } ?: labels?.values?.firstOrNull() ?: name

    fun getHint(languageVars: LanguageVars, langs: Array<String>): String = describe(languageVars, langs)

    fun getSpinnerData(languageVars: LanguageVars, langs: Array<String>): LinkedHashMap<String, String>? =
        options?.let { LinkedHashMap(it) }

    override fun getLabel(langVars: LanguageVars, availableLanguages: Array<String>) = describe(langVars, availableLanguages)

    override fun getLabelsByLanguage(langVars: LanguageVars, availableLanguages: Array<String>) =
        getSpinnerData(langVars, availableLanguages) ?: LinkedHashMap()

    override fun getFormFieldType() = type

    companion object {
        fun fieldKeys(): List<String> = (1..30).map { "field_$it" }
        fun names(): List<String> = fieldKeys()
        fun keys(): List<String> = fieldKeys()
    }
}
