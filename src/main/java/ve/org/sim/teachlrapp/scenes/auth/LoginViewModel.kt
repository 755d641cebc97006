/*
 * Holds sign-in form state in behavior relays and turns it into validity streams and a login
 * request. Setters push the login, password, mode, social-account JSON and missing-field values
 * into the relays. loginEnabled and formValid combine their latest values for the screen. signIn
 * reads the current mode and runs one login path, each wrapped by withLoadingSingle and mapped to
 * a Triple of user, login or token text, and password. setMissingFields must run before
 * setFieldValue, because values for keys that are not yet known are dropped.
 */
package ve.org.sim.teachlrapp.scenes.auth

import android.util.Log
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import org.json.JSONObject
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.extensions.isValidEmail
import ve.org.sim.teachlrapp.extensions.checkLogin
import ve.org.sim.teachlrapp.model.entities.BaseRequiredField
import ve.org.sim.teachlrapp.model.entities.CustomField
import ve.org.sim.teachlrapp.model.entities.MissingField
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.viewmodel.AppViewModel
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel

class LoginViewModel(
    application: TeachlrApp,
    private val authRepository: AuthRepository,
    private val organizationRepository: OrganizationRepository,
    private val languageVars: LanguageVars,
    private val languageList: Array<String>,
) : AppViewModel(application, organizationRepository) {

    /**
     * The login and password relays start with "", so the value reads in loginNative and
     * loginWithToken always find a string.
     */
    private val loginRelay = BehaviorRelay.createDefault("")
    private val passwordRelay = BehaviorRelay.createDefault("")
    /**
     * Holds the social account JSON and has no default, so signIn falls back to an empty
     * JSONObject when setInfo was never called.
     */
    private val infoRelay = BehaviorRelay.create<JSONObject>()
    private val modeRelay = BehaviorRelay.createDefault(SingInMode.NATIVE)
    val authState: Flowable<Boolean> = authRepository.observeUser().map { it.isLogged }

    /**
     * Holds the fields that still need values; it drives formFields and decides which keys
     * setFieldValue accepts.
     */
    private val missingFieldsRelay = BehaviorRelay.create<Array<MissingField>>()
    private val valuesRelay = BehaviorRelay.createDefault<Map<MissingField, String>>(emptyMap())
    private val formFieldsRelay = BehaviorRelay.create<List<CustomField>>()

    /**
     * Collects typed values by MissingField; this same map instance is pushed into valuesRelay
     * after each change.
     */
    private val typedValues: MutableMap<MissingField, String> = mutableMapOf()

    /**
     * Emits one form field per missing field each time setMissingFields runs; only SELECT fields
     * get spinner data, taken from the language-specific labels, and all others get null.
     */
    val formFields: Observable<List<RegistryViewModel.FormField>> =
        missingFieldsRelay.map { required ->
            required.map { mf ->
                RegistryViewModel.FormField(
                    id = mf.id,
                    type = mf.getFormFieldType(),
                    field = mf.key,
                    hint = mf.getLabel(languageVars, languageList),
                    spinnerData = when (mf.getFormFieldType()) {
                        RegistryViewModel.FormFieldType.SELECT -> mf.getLabelsByLanguage(languageVars, languageList)
                        else -> null
                    }
                )
            }
        }

    /**
     * A blank string such as "   " counts as invalid.
     */
    private val loginValid: Observable<Boolean> =
        loginRelay
            .map { it.isNotEmpty() && it.isNotBlank() }

    private val passwordValid: Observable<Boolean> =
        passwordRelay
            .map { it.isNotEmpty() && it.isNotBlank() }

    /**
     * Both relays have defaults, so this emits at once; it is true only when both login and
     * password are non-blank.
     */
    val loginEnabled: Observable<Boolean> = Observable.combineLatest(loginValid, passwordValid) { b1, b2 -> b1 && b2 }

    /**
     * Recomputes on each new field list or value map. Each field key maps back to a
     * BaseRequiredField or to the matching MissingField, and unknown keys are dropped. Base fields
     * get extra checks only when they are present. For example, Password "abc" with
     * ConfirmPassword "abd" fails, while a form without Password skips that check.
     */
    val formValid: Observable<Boolean> = Observable.combineLatest(formFields, valuesRelay) { fields, values ->
        val missing: Array<MissingField> = missingFieldsRelay.value ?: emptyArray()
        val mappedCustom = fields.map {
            when {
                BaseRequiredField.keys().contains(it.field) -> BaseRequiredField.fromKey(it.field)
                CustomField.keys().contains(it.field) -> missing.firstOrNull { f -> f.key == it.field }
                else -> null
            }
        }.filterNotNull().toSet()
        val baseLoginOk = if (mappedCustom.contains(BaseRequiredField.Login)) {
            // A Login field with no value yields false rather than skipping the check.
            values[BaseRequiredField.Login]?.checkLogin() ?: false
        } else true
        val baseEmailOk = if (mappedCustom.contains(BaseRequiredField.Email)) {
            values[BaseRequiredField.Email]?.isValidEmail() ?: false
        } else true
        val basePasswordOk = if (mappedCustom.contains(BaseRequiredField.Password)) {
            val dest = values[BaseRequiredField.Password] ?: ""
            val orig = values[BaseRequiredField.ConfirmPassword] ?: ""
            dest.isNotEmpty() && orig.isNotEmpty() && dest == orig
        } else true

        allRequiredFilled(mappedCustom) && basePasswordOk && baseLoginOk && baseEmailOk
    }

    /**
     * Publishes the list to the relay and also to the shared Organization.CustomFields holder, so
     * code outside this view model can read it.
     */
    private fun storeCustomFields(list: List<CustomField>) {
        formFieldsRelay.accept(list)
        Organization.CustomFields.customFields = list
    }

    /**
     * The fetch is wrapped in withLoadingSingle, and fields are stored only on success, so a
     * failed fetch leaves the earlier list in place.
     */
    fun loadCustomFields(): Single<List<CustomField>> =
        withLoadingSingle(
            organizationRepository.getOrganizations()
                .doOnSuccess { storeCustomFields(it) }
        )

    fun userObservable(): Flowable<User> = authRepository.observeUser()

    /**
     * Takes the first auth state and inverts it; the Single errors if the user stream completes
     * without emitting.
     */
    fun isSessionInactive(): Single<Boolean> = authState
        .firstOrError()
        .map { !it }

    fun setLogin(newLogin: String) {
        loginRelay.accept(newLogin)
    }

    /**
     * Keys outside the current missing fields are ignored; an empty value removes the entry, so
     * the field counts as unfilled again.
     */
    fun setFieldValue(fieldKey: String, value: String) {
        val required = missingFieldsRelay.value ?: emptyArray()
        val mf = required.firstOrNull { it.key == fieldKey } ?: return
        if (value.isNotEmpty()) typedValues[mf] = value else typedValues.remove(mf)
        valuesRelay.accept(typedValues)
    }

    fun setPassword(newPassword: String) {
        passwordRelay.accept(newPassword)
    }

    fun setMissingFields(newMissingFields: Array<MissingField>) {
        missingFieldsRelay.accept(newMissingFields)
    }

    fun setSignInMode(mode: SingInMode) {
        modeRelay.accept(mode)
    }

    fun setInfo(info: JSONObject) {
        infoRelay.accept(info)
    }

    /**
     * The login is trimmed but the password is sent as typed; the Triple returns both so the
     * caller can keep them.
     */
    fun loginNative(language: String, useCustomLogin: Boolean): Single<Triple<User, String, String>> {
        val login = loginRelay.value!!.trim()
        val password = passwordRelay.value!!
        val values = valuesRelay.value ?: emptyMap()
        return withLoadingSingle(
            authRepository.login(login, password, language, useCustomLogin, values)
                .map { Triple(it, login, password) }
        )
    }

    /**
     * The social paths return empty login and password strings in the Triple.
     */
    fun loginWithGoogle(language: String, account: JSONObject): Single<Triple<User, String, String>> {
        val values = valuesRelay.value ?: emptyMap()
        return withLoadingSingle(
            authRepository.signInWithJson(
                language = language,
                json = account,
                mode = SingInMode.GOOGLE,
                missingFields = values
            )
                .map { Triple(it, "", "") }
        )
    }

    fun loginWithFacebook(language: String, account: JSONObject): Single<Triple<User, String, String>> {
        val values = valuesRelay.value ?: emptyMap()
        return withLoadingSingle(
            authRepository.signInWithJson(
                language = language,
                json = account,
                mode = SingInMode.FACEBOOK,
                missingFields = values
            )
                .map { Triple(it, "", "") }
        )
    }

    /**
     * Works like the other social paths but logs the error before it propagates to the subscriber.
     */
    fun loginWithAzure(language: String, account: JSONObject): Single<Triple<User, String, String>> {
        val values = valuesRelay.value ?: emptyMap()
        return withLoadingSingle(
            authRepository.signInWithJson(
                language = language,
                json = account,
                mode = SingInMode.AZURE,
                missingFields = values
            )
                .doOnError { Log.e("Azure", "loginWithAzure: errorrrrr", it) }
                .map { Triple(it, "", "") }
        )
    }

    /**
     * The token is read from the login relay, so setLogin supplies it; it comes back as the second
     * Triple element.
     */
    fun loginWithToken(language: String): Single<Triple<User, String, String>> {
        val values = valuesRelay.value ?: emptyMap()
        val token = loginRelay.value!!.trim()

        return withLoadingSingle(
            authRepository.signInWithToken(
                token = token,
                language = language,
                missingFields = values
            )
                .map { Triple(it, token, "") }
        )
    }

    fun signIn(language: String): Single<Triple<User, String, String>> {
        val info = infoRelay.value ?: JSONObject()
        val mode = modeRelay.value ?: SingInMode.NATIVE
        return when (mode) {
            SingInMode.NATIVE -> loginNative(language, false)
            SingInMode.GOOGLE -> loginWithGoogle(language, info)
            SingInMode.FACEBOOK -> loginWithFacebook(language, info)
            // ALTERNATIVE reuses the native path with the custom-login flag turned on.
            SingInMode.ALTERNATIVE -> loginNative(language, true)
            SingInMode.AZURE -> loginWithAzure(language, info)
            SingInMode.TOKEN -> loginWithToken(language)
        }
    }

    // True when every given field has a non-empty typed value
    private fun allRequiredFilled(keys: Collection<MissingField>): Boolean {
        // Checks typedValues directly; an empty set passes, while keys {Email} with no typed Email
        // return false.
        for (mf in keys) {
            val v = typedValues[mf]
            if (v.isNullOrEmpty()) return false
        }
        return true
    }
}
