/*
 * Abstract base for a form field that still needs a value. It exposes the field's labels, form
 * field type, required flag, key and id. Equality and hashing both use only getKey, so two
 * subclasses with the same key count as the same field in sets and maps even when their ids
 * differ.
 */
package ve.org.sim.teachlrapp.model.entities

import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel

abstract class MissingField : java.io.Serializable {
    abstract fun getLabel(langVars: LanguageVars, availableLanguages: Array<String>): String
    abstract fun getLabelsByLanguage(langVars: LanguageVars, availableLanguages: Array<String>) : LinkedHashMap<String, String>
    abstract fun getFormFieldType(): RegistryViewModel.FormFieldType
    abstract val isRequired: Boolean
    abstract val key: String
    abstract val id: Long
    open val fieldId: String
        get() = key
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null)
            return false
        if (other !is MissingField)
            return false
        val andereValue = other.key
        return key == andereValue
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
