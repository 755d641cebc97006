package ve.org.sim.teachlrapp.viewmodel

import com.google.gson.annotations.SerializedName
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.core.model.Identifiable
import ve.org.sim.teachlrapp.extensions.isValidEmail
import ve.org.sim.teachlrapp.extensions.isValidPhone
import ve.org.sim.teachlrapp.model.entities.CustomField
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository

/**
 * View model that provides the registration form logic for
 * [RegistryActivity]. This ensures the activity is isolated from handling the
 * model logic and gets the needed information from it.
 * @property application the Teachlr application instance that extends
 * [android.app.Application].
 * @property languageVars instance of [LanguageVars] to use to retrieve
 * application contextual strings
 * @property languageList array of all available languages
 * @property organizationRepository repository for retrieving
 * [Organization] entities
 * @property authRepository repository for performing sign-up and
 * registration actions
 *
 *
 * @constructor
 * Instantiates this view model with the application context, the language
 * vars object, a list of available languages and the two repositories required
 * to satisfy all queries
 */
class RegistryViewModel (
        application: TeachlrApp,
        organizationRepository: OrganizationRepository,
        private val authRepository: AuthRepository,
        private val languageVars: LanguageVars,
        private val languageList: Array<String>
) : AppViewModel(application, organizationRepository) {

    private val formValuesRelay : BehaviorRelay<Map<String, String?>> = BehaviorRelay.create()
    private val languageRelay : BehaviorRelay<String> = BehaviorRelay.create()
    private val formVisibleRelay : BehaviorRelay<Boolean> = BehaviorRelay.createDefault(true)
    private val termsAgreedRelay : BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    val formValues = mutableMapOf<String, String?>("role" to "4", "method" to "register")

    private val formValuesObservable = formValuesRelay as Observable<Map<String, String?>>
    //fields to build from current organization
    val formFields = Observable
            .combineLatest(
                    repository().observeOrganizations().toObservable(),
                    formVisibleRelay,
                    BiFunction{ org: Organization, hide: Boolean ->
                        buildFormFields(this, org, hide)
                    }
            )
            .observeOn(AndroidSchedulers.mainThread())

    private fun hasRequiredKeys(keys: List<String>): Boolean = keys
            .all { key -> formValues.containsKey(key) && formValues[key] != null && formValues[key].toString() != "" }

    //enable the submit button only when we have all the data we need for
    //an organization with its list of fields, a valid formfields data and the
    //terms agreement, assuming those are enabled
    val submitEnabled = Observable
            .combineLatest(
                    formFields,
                    formValuesObservable,
                    repository().observeOrganizations().toObservable(),
                    termsAgreedRelay,
                    Function4 { fields: ArrayList<FormField>, values: Map<String, String?>, org: Organization, agreed: Boolean ->
                        validateForm(
                                this,
                                fields,
                                values,
                                org,
                                agreed
                        )
                    }
            )
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * Resets the form values and triggers the global values relay
     * to signal to the view that it is time to update itself
     */
    fun reset() {
        formValues.clear()
        formValues["role"] = "4"
        formValues["method"] = "register"
        formValuesRelay.accept(formValues)
        formVisibleRelay.accept(true)
    }

    /**
     * Performs the sign-up request with the entered email and password
     * and the selected language
     */
    fun signUp(): Single<User> {
        val email = formValues["email"].toString()
        val password = formValues["password"].toString()
        val language = languageRelay.value!!
        return withLoadingSingle(authRepository.login(email, password, language, false))
    }

    /**
     * Sends the registration request with the current form values
     */
    fun register(): Completable = withLoadingCompletable(authRepository.updateProfile(formValues))

    /**
     * Updates the registration form data for the submitted field
     * @param field - target field to process its value
     * @param value - value for this field, an empty value removes the field
     *
     */
    fun setFormValue(field: String, value: String) {
        if (value.isNotEmpty())
            formValues[field] = value
        else
            formValues.remove(field)
        formValuesRelay.accept(formValues)
    }

    /**
     * Updates the registration form selected language field value
     * @param newLanguage string that indicates the selected language
     */
    fun setLanguage(newLanguage: String) {
        languageRelay.accept(newLanguage)
        println("new language $newLanguage")
    }

    fun setTermsAgreed(agreed: Boolean) = termsAgreedRelay.accept(agreed)

    /**
     * Builds registration form fields using organization-based
     * settings in combination with all the available fields to
     * enable or disable required data depending on the configured
     * settings on the currently viewed organization.
     */
    private fun buildFormFields(model: RegistryViewModel, organization: Organization, hide: Boolean)
            : ArrayList<FormField> {
        val formFields = arrayListOf<FormField>()
        formFields.add(FormField(1, FormFieldType.EMAIL, "email", hint = model.languageVars.translate("email") ?: ""))
        formFields.add(FormField(2, FormFieldType.TEXT, "name", hint = model.languageVars.translate("name") ?: ""))
        formFields.add(FormField(3, FormFieldType.TEXT, "last_name", hint = model.languageVars.translate("last_name") ?: ""))
        if (organization.jsonSettings.signUpFields().isPhoneEnabled())
            formFields.add(FormField(4, FormFieldType.NUMERIC, "phone", hint = model.languageVars.translate("phone") ?: ""))
        if (organization.jsonSettings.signUpFields().isDepartmentEnabled())
            formFields.add(FormField(5, FormFieldType.TEXT, "department", hint = model.languageVars.translate("department") ?: ""))
        if (organization.jsonSettings.signUpFields().isJobEnabled())
            formFields.add(FormField(6, FormFieldType.TEXT, "job", hint = model.languageVars.translate("job") ?: ""))
        if (organization.jsonSettings.signUpFields().isCityEnabled())
            formFields.add(FormField(7, FormFieldType.TEXT, "city", hint = model.languageVars.translate("city") ?: ""))
        if (organization.jsonSettings.signUpFields().isCountryEnabled())
            formFields.add(FormField(8, FormFieldType.SELECT, "country_iso_code", hint = model.languageVars.translate("country") ?: ""))
        if (organization.jsonSettings.signUpFields().isIdentificationNumberEnabled())
            formFields.add(FormField(9, FormFieldType.TEXT, "identification_number", hint = model.languageVars.translate("identification_number") ?: ""))
        if (organization.jsonSettings.signUpFields().isEmployeeNumberEnabled())
            formFields.add(FormField(10, FormFieldType.TEXT, "employee_number", hint = model.languageVars.translate("employee_number") ?: ""))
        if (organization.jsonSettings.signUpFields().isOrganizationNameEnabled())
            formFields.add(FormField(11, FormFieldType.TEXT, "organization_name", hint = model.languageVars.translate("organization_name") ?: ""))
        //split all custom fields flags into a simple list
        //and add the enabled ones found in the list of missing fields
        val keys: List<String> = CustomField.fieldKeys()
        val booleans: List<Boolean> = organization.jsonSettings.signUpFields().let {
            listOf(it.customField1(), it.customField2(), it.customField3(), it.customField4(), it.customField5(),
                    it.customField6(), it.customField7(), it.customField8(),
                    it.customField9(), it.customField10(), it.customField11(),
                    it.customField12(), it.customField13(), it.customField14(),
                    it.customField15(), it.customField16(), it.customField17(),
                    it.customField18(), it.customField19(), it.customField20(),
                    it.customField21(), it.customField22(), it.customField23(),
                    it.customField24(), it.customField25(), it.customField26(),
                    it.customField27(), it.customField28(), it.customField29(),
                    it.customField30())
        }
        val missingFieldsDatabase = Organization.CustomFields.customFields
        for (i in 0..29)
            missingFieldsDatabase.find { it.key == keys[i] && booleans[i] }?.let {
                val spinnerData: LinkedHashMap<String, String>? =
                        if (it.type == FormFieldType.SELECT)
                            it.getSpinnerData(model.languageVars, model.languageList)
                                else null
                formFields.add(FormField(it.id, it.type, it.key, hint = it.getHint(model.languageVars, model.languageList), spinnerData = spinnerData))
            }
        if (organization.isOpenSignUpEnabled()) {
            formFields.add(FormField(10, FormFieldType.PASSWORD, "password", hint = model.languageVars.translate("password") ?: ""))
            formFields.add(FormField(11, FormFieldType.PASSWORD, "confirm_password", hint = model.languageVars.translate("confirm_password") ?: ""))
        }
        return formFields
    }

    /**
     * Evaluate the current data in the form from the submitted values
     * with all the required fields needed to submit a registration request
     * to the server and return true or false depending on whether everything
     * is valid or not
     *
     */
    private fun validateForm(
            model: RegistryViewModel,
            formFields: ArrayList<FormField>,
            values : Map<String, String?>,
            organization: Organization,
            termsAgreed: Boolean)
            : Boolean {
        val requiredKeys = formFields
                .map { it.field }
        val phoneList = if (requiredKeys.contains("phone")) values["phone"].toString().isValidPhone() else true
        return model.hasRequiredKeys(requiredKeys) &&
                values["email"].toString().isValidEmail() &&
                phoneList &&
                (organization.enableTerms && termsAgreed || !organization.enableTerms)
    }

    enum class FormFieldType {
        PASSWORD,
        TEXT,
        EMAIL,
        SELECT,
        NUMERIC
    }
    data class FormField(
            override val id: Long,
            val type: FormFieldType,
            val field: String,
            val currentValue: String = "",
            val hint: String = "",
            val spinnerData: LinkedHashMap<String, String>? = null
    ): Identifiable

    data class Country(
            @SerializedName("text")
            val text: String,
            @SerializedName("value")
            val value: String)
}
