/*
 * The profile fields the platform itself knows (e-mail, name, phone, password...). Each is a
 * MissingField whose key is the API key sent in LoginParams and in the sign-up body, and whose
 * label is the language variable of the same name.
 */
package ve.org.sim.teachlrapp.model.entities

import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel.FormFieldType

/**
 * Built-in profile fields that are always required. Each one's form type defaults to TEXT, and its
 * label is looked up by labelKey, which defaults to key. All instances are the shared objects in
 * the companion. COUNTRY_ISO_CODE is singled out by comparison against that object, so it becomes
 * a SELECT filled with the country list.
 */
class BaseRequiredField(
    override val id: Long,
    override val key: String,
    private val labelKey: String = key,
    private val type: FormFieldType = FormFieldType.TEXT
) : MissingField() {

    override val isRequired: Boolean
        get() = true

    override fun getLabel(langVars: LanguageVars, availableLanguages: Array<String>): String =
        langVars.translate(labelKey) ?: labelKey

    override fun getLabelsByLanguage(langVars: LanguageVars, availableLanguages: Array<String>): LinkedHashMap<String, String> =
        if (this == COUNTRY_ISO_CODE) LinkedHashMap(langVars.countries()) else LinkedHashMap()

    override fun getFormFieldType(): FormFieldType = if (this == COUNTRY_ISO_CODE) FormFieldType.SELECT else type

    companion object {
        val Email = BaseRequiredField(1, "email", type = FormFieldType.EMAIL)
        val PHONE = BaseRequiredField(2, "phone", type = FormFieldType.NUMERIC)
        val NAME = BaseRequiredField(3, "name")
        val LAST_NAME = BaseRequiredField(4, "last_name")
        val COUNTRY_ISO_CODE = BaseRequiredField(5, "country_iso_code", "country")
        val CITY = BaseRequiredField(6, "city")
        val DEPARTMENT = BaseRequiredField(7, "department")
        val JOB = BaseRequiredField(8, "job")
        val IDENTIFICATION_NUMBER = BaseRequiredField(9, "identification_number")
        val EMPLOYEE_NUMBER = BaseRequiredField(10, "employee_number")
        val ORGANIZATION_NAME = BaseRequiredField(11, "organization_name")
        /**
         * Login sends "username" but is labelled with the username_email variable.
         */
        val Login = BaseRequiredField(12, "username", "username_email")
        /**
         * NEW_PASSWORD is keyed "new_password" but labelled with the "password" variable; Password
         * is this same object, not a second field.
         */
        val NEW_PASSWORD = BaseRequiredField(13, "new_password", "password", FormFieldType.PASSWORD)
        val Password = NEW_PASSWORD
        val ConfirmPassword = BaseRequiredField(14, "confirm_password", type = FormFieldType.PASSWORD)

        /**
         * Password is left out because it is NEW_PASSWORD, and this order is the order keys()
         * returns.
         */
        private val all = listOf(Email, PHONE, NAME, LAST_NAME, COUNTRY_ISO_CODE, CITY, DEPARTMENT, JOB,
            IDENTIFICATION_NUMBER, EMPLOYEE_NUMBER, ORGANIZATION_NAME, Login, NEW_PASSWORD, ConfirmPassword)

        fun keys(): Collection<String> = all.map { it.key }
        /**
         * Unknown keys give null; "password" is only a label, so fromKey("password") returns null.
         */
        fun fromKey(key: String): MissingField? = all.firstOrNull { it.key == key }

        fun emailField() = Email
        fun phoneField() = PHONE
        fun name2Field() = NAME
        fun lastNameField() = LAST_NAME
        fun countryField() = COUNTRY_ISO_CODE
        fun cityField() = CITY
        fun departmentField() = DEPARTMENT
        fun jobField() = JOB
        fun identificationField() = IDENTIFICATION_NUMBER
        fun employeeNumberField() = EMPLOYEE_NUMBER
        fun organizationField() = ORGANIZATION_NAME
        fun usernameField() = Login
        fun passwordField() = Password
    }
}
