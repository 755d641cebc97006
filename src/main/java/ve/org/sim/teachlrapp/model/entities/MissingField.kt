/*
 * Abstract base for a form field that still needs a value. It exposes the field's labels, form
 * field type, required flag, key and id. Equality and hashing both use only getKey, so two
 * subclasses with the same key count as the same field in sets and maps even when their ids
 * differ.
 */
package ve.org.sim.teachlrapp.model.entities

import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel

abstract class MissingField {
    abstract fun getLabel(langVars: LanguageVars, availableLanguages: Array<String>): String
    abstract fun getLabelsByLanguage(langVars: LanguageVars, availableLanguages: Array<String>) : LinkedHashMap<String, String>
    abstract fun getFormFieldType(): RegistryViewModel.FormFieldType
    abstract fun isRequired(): Boolean
    abstract fun getKey(): String
    abstract fun getId(): Long
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null)
            return false
        if (other !is MissingField)
            return false
        val andereValue = other.getKey()
        return getKey() == andereValue
    }

    override fun hashCode(): Int {
        return getKey().hashCode()
    }
}
