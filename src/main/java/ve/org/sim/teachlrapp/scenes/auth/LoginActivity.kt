/*
 * Runs the login screen for the selected organization and turns each kind of sign-in into one call
 * on LoginViewModel. onOrganizationSelected restyles the screen with the organization's colors and
 * texts, shows the Google and Azure buttons when they are enabled, and sets the NATIVE or
 * ALTERNATIVE mode in modeRelay. That mode picks which form the flipper shows and what the primary
 * button does. Typed credentials, the Google account, the Facebook Graph profile, the Microsoft
 * Graph profile after an MSAL token, and a token passed in the intent all end in performLogin.
 * performLogin sends the result to the missing-fields screen or an error dialog, and sends a
 * successful login through authState to HomeActivity.
 */
package ve.org.sim.teachlrapp.scenes.auth

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.text.color

import com.academiaccu.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.itemSelections
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalClientException
import com.microsoft.identity.client.exception.MsalException
import com.microsoft.identity.client.exception.MsalServiceException

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection
import java.util.LinkedHashSet
import java.util.Locale

import javax.net.ssl.HttpsURLConnection

import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import retrofit2.HttpException

import ve.org.sim.teachlrapp.AlarmReceiver
import ve.org.sim.teachlrapp.Flavors
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.azure.B2CConfiguration
import ve.org.sim.teachlrapp.azure.B2CUser
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityLoginBinding
import ve.org.sim.teachlrapp.extensions.addMissingField
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.parseAlternativeError
import ve.org.sim.teachlrapp.model.entities.BaseRequiredField
import ve.org.sim.teachlrapp.model.entities.CustomField
import ve.org.sim.teachlrapp.model.entities.MissingField
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.push.PushNotificationWorker
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.MissingFieldsActivity
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity
import ve.org.sim.teachlrapp.view.activities.PasswordRecoveryActivity
import ve.org.sim.teachlrapp.view.activities.RegistryActivity
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.SettingsViewModel

/**
 * Screen controller on BaseActivity: createViewModel hands the base class the Koin-injected
 * loginViewModel, and inflateBinding supplies the generated view binding that every view access
 * here goes through.
 */
class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    /**
     * The same instance is returned from createViewModel, so the base class and this screen share
     * one view model and its login, password and mode state.
     */
    private val loginViewModel: LoginViewModel by viewModel()
    private val settingsViewModel: SettingsViewModel by viewModel()
    private val languageVars: LanguageVars by inject()
    /**
     * Array of strings from Koin, passed as-is to CustomField.describe when the login hint names a
     * custom field.
     */
    private val languageValuesInjected: Array<String> by inject()
    /**
     * Built lazily on first use, so the Google client below exists only once the Google button is
     * pressed or a sign-out runs in onAuthState.
     */
    private val googleSignInOptions by lazy { buildGoogleSignInOptions() }
    private val googleSignInClient by lazy { GoogleSignIn.getClient(this, googleSignInOptions) }
    /**
     * Collects results for the Facebook login button; onActivityResult must forward to it or the
     * Facebook callback never fires.
     */
    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    /**
     * Broadcast intent for AlarmReceiver, created in onCreate with request code 0.
     */
    private var pendingIntent: PendingIntent? = null
    private var graphRequest: GraphRequest? = null
    /**
     * Token from the "login_token" extra; onOrganizationSelected uses it for a TOKEN login when
     * the organization enables token login.
     */
    private var loginToken: String? = null

    override fun createViewModel(): LoginViewModel = loginViewModel

    override fun inflateBinding(inflater: LayoutInflater) = ActivityLoginBinding.inflate(inflater)

    /**
     * The spinner gets its adapter and first selection before bindActions subscribes to it.
     * bindActions then skips the first two selection events, so this setup does not count as a
     * user pick.
     */
    @SuppressLint("CheckResult")
    override fun initViews() {
        setupLanguageSelector()
        bindActions()
    }

    /**
     * Color strings must be in a form Color.parseColor accepts, such as #RRGGBB; otherwise it
     * throws before any view is styled.
     */
    override fun onOrganizationSelected(organization: Organization) {
        // Assigned first because refreshTexts and the helpers called below read this lateinit
        // field, which throws if read before it is set.
        this.organization = organization
        val bgFlavourColor = Color.parseColor(organization.colorBg)
        val fontFlavourColor = Color.parseColor(organization.fontColor)
        val fontHFFlavourColor = Color.parseColor(organization.colorFontHf)
        refreshTexts()
        with(binding) {
            loginContainer.setBackgroundColor(bgFlavourColor)
            headline.text = organization.headline
            headline.setTextColor(fontFlavourColor)
            subHeadline.text = organization.subHeadline
            subHeadline.setTextColor(fontHFFlavourColor)
            registerMessage.setTextColor(fontFlavourColor)
            registerLink.setTextColor(organization.getHexColorInt())
            languageContainer.setBackgroundColor(bgFlavourColor)
            // The negated attribute matches the disabled state. The button shows the organization
            // color while loginEnabled allows login and light gray otherwise.
            primaryActionButton.backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    organization.getHexColorInt(),
                    Color.LTGRAY
                )
            )
            language.tintView(organization.getHexColorInt())
            forgotPasswordButton.setTextColor(organization.getHexColorInt())
            loader.loader.tintView(organization.getHexColorInt())

            loginLayout.editText?.tintView(organization.getHexColorInt())
            passwordLayout.editText?.tintView(organization.getHexColorInt())
            // navigationBarColor exists from API 21, hence the version check.
            if (VersionHelper.isLollipopOrHigher())
                window.navigationBarColor = organization.getHexColorInt()


            // A saved locale wins over the organization's language, with "en" as the fallback.
            // Example: no saved locale and isoLang "pt" missing from languagesValues selects the
            // index of "en".
            val orgLang = appSettings.locale?.code ?: organization.isoLang
            val langIndex = if (languagesValues.indexOf(orgLang) != -1)
                languagesValues.indexOf(orgLang)
            else languagesValues.indexOf("en")
            language.setSelection(langIndex)
            language.tintView(organization.getHexColorInt())
            // Hands each pick on to the listener of bindActions, which applies the language
            val onLanguagePicked = language.onItemSelectedListener
            // A spinner holds one listener, so installing this one would drop the selection stream
            // unless the old listener is captured and called as below. Child 0 is the view showing
            // the current pick and gets the organization font color.
            language.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    (parentView?.getChildAt(0) as? TextView)?.setTextColor(fontFlavourColor)
                    onLanguagePicked?.onItemSelected(parentView, selectedItemView, position, id)
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {}
            })

            // Glide loads the organization logo into the header image asynchronously.
            GlideApp.with(this@LoginActivity)
                .load(organization.logo)
                .into(binding.image)
        }

        // Organizations with a custom login start in ALTERNATIVE mode and show the toggle. Others
        // are held in NATIVE. Either value flows through modeRelay to applyDisplayedSignUpBanner.
        if (organization.hasCustomLogin()) {
            modeRelay.accept(SingInMode.ALTERNATIVE)
            binding.authMode.visibility = View.VISIBLE
        } else {
            modeRelay.accept(SingInMode.NATIVE)
            binding.authMode.visibility = View.GONE
        }

        updateGoogleButton()
        updateAzureButton()
        // The local name shadows the field, hence the qualified this@LoginActivity. A TOKEN login
        // starts only when the setting's status is true and the intent carried a token. The token
        // is stored as the login before performLogin runs.
        val loginToken = organization.jsonSettings.customTokenLogin

        if (loginToken?.status == true && this@LoginActivity.loginToken != null) {
            loginViewModel.setSignInMode(SingInMode.TOKEN)
            loginViewModel.setLogin(this@LoginActivity.loginToken ?: "")
            performLogin(SingInMode.TOKEN)
        }

    }

    /**
     * Takes Unit so it can be passed directly to clicks(). Any mode other than ALTERNATIVE,
     * including no value yet, signs in natively.
     */
    @SuppressLint("CheckResult")
    private fun createPostLoginDialog(v: Unit) {
        when (modeRelay.value) {
            SingInMode.ALTERNATIVE -> performLogin(SingInMode.ALTERNATIVE)
            else -> performLogin()
        }
    }

    /**
     * Set by onOrganizationSelected; most helpers below read it and need it assigned first.
     */
    lateinit var organization: Organization

    /**
     * resultObj must be non-null for GOOGLE, FACEBOOK and AZURE, where the !! throws otherwise.
     * The language code comes from the spinner position in languagesValues. Success cases: no
     * token but an error code shows missing fields or a translated error; a token and no error
     * saves the user's language, and home then opens through authState; any other mix reports
     * missing required fields.
     */
    private fun performLogin(mode: SingInMode = SingInMode.NATIVE, resultObj: JSONObject? = null) {

        val lang = languagesValues[binding.language.selectedItemPosition]
        val login = when (mode) {
            SingInMode.NATIVE -> loginViewModel.loginNative(lang, false)
            SingInMode.ALTERNATIVE -> loginViewModel.loginNative(lang, true)
            SingInMode.GOOGLE -> loginViewModel.loginWithGoogle(lang, resultObj!!)
            SingInMode.FACEBOOK -> loginViewModel.loginWithFacebook(lang, resultObj!!)
            SingInMode.AZURE -> loginViewModel.loginWithAzure(lang, resultObj!!)
            SingInMode.TOKEN -> loginViewModel.loginWithToken(lang)
        }
        login
            .subscribe(
                {
                    // The Triple's second and third values, read as email and password in
                    // showMissingFields, are not needed here.
                    val (user, _, _) = it
                    if (user.token == null && user.errorInfo != null) {
                        if (user.errorInfo == "required_fields_error") {
                            showMissingFields(it, resultObj, mode)
                        } else {
                            // An error code with no translation falls back to the generic
                            // "error_processing_request" text.
                            showError("", user.errorInfo?.let { info -> languageVars.translate(info) ?: languageVars.translate("error_processing_request") } ?: "")
                        }
                    } else if (user.token != null && user.errorInfo == null) {
                        appSettings.locale = AppLocale.fromCode(user.language)
                    } else {
                        // Reached when a token and an error code are both present or both absent.
                        val mensajeCompleteMissingFields =
                            languageVars.translate("required_fields_missing")
                        showError("", mensajeCompleteMissingFields ?: "")
                    }
                },
                {
                    // Error handling by HTTP code: 402 shows the suspended-school message, 400
                    // shows credential errors, and other codes and non-HTTP failures go to the
                    // base handleError.
                    Log.e("ContentValues", "performLogin: ", it)
                    if (it is HttpException) {
                        if (it.code() == 402) {
                            // take(1) uses the current organization once, so later organization
                            // emissions do not show the dialog again. "#emailsupport#" in the
                            // translated text is replaced with its support email.
                            loginViewModel.organizationFlowable().take(1)
                                .subscribe {
                                    val id = languageVars.translate("school_suspended") ?: ""
                                    val contactSupport = languageVars.translate("contact_support")
                                        ?.replace("#emailsupport#", it.supportEmail) ?: ""

                                    showError(
                                        id,
                                        contactSupport
                                    )
                                }.addTo(disposables)
                        } else if (it.code() == 400) {

                            // In ALTERNATIVE mode the 400 body is parsed. If parsing gives null,
                            // the handler returns without showing anything.
                            if (mode == SingInMode.ALTERNATIVE) {
                                val alternativeErrorObj = it.response()?.errorBody()
                                    ?.parseAlternativeError() ?: return@subscribe
                                var desired = alternativeErrorObj.message
                                // The message "default" stands for the generic invalid-credentials
                                // text rather than a per-language entry.
                                if ("default" == desired) {
                                    desired =
                                        languageVars.translate("generic_invalid_credentials") ?: ""
                                    showError("", desired)
                                    return@subscribe
                                }

                                // Prefer the message in the selected language, else the raw code
                                desired = alternativeErrorObj.lang[lang] ?: alternativeErrorObj.message

                                showError("", desired)

                            } else {
                                // For every other mode a 400 means wrong username or password.
                                val mensajeHabitual =
                                    languageVars.translate("username_password_invalid")
                                showError("", mensajeHabitual ?: "")
                            }
                        } else {
                            Log.e("ContentValues", "performLogin: CASO NUEVO", it)
                            handleError(it)
                        }
                    } else {
                        handleError(it)
                    }
                }
            ).addTo(disposables)


    }

    /**
     * Wires views and view-model streams. Every subscription is added to disposables so it is tied
     * to the base class's cleanup.
     */
    override fun bindActions() {

        with(binding) {

            primaryActionButton.clicks()
                .subscribe(::createPostLoginDialog)
                .addTo(disposables)
            forgotPasswordButton.clicks().subscribe({ PasswordRecoveryActivity.start(this@LoginActivity) }).addTo(
                disposables
            )
            registerLink.clicks().subscribe({ RegistryActivity.launch(this@LoginActivity) }).addTo(disposables)
            // Requests the email permission. Success goes to handleFacebookLogin, errors are only
            // printed, and cancel does nothing.
            facebookLoginButton.setPermissions("email")
            facebookLoginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) = handleFacebookLogin(result)
                override fun onCancel() {}
                override fun onError(error: FacebookException) = showLoginPrompt(error)
            })

            // The native and alternative inputs both write the same login value, so the field
            // edited last decides it. setLogin runs on every emission because doOnNext comes
            // before distinctUntilChanged.
            loginInput.textChanges().doOnNext {
                loginViewModel.setLogin(it.toString())
            }.distinctUntilChanged().subscribe().addTo(disposables)
            alternativeLoginInput.textChanges().doOnNext {
                loginViewModel.setLogin(it.toString())
            }.distinctUntilChanged().subscribe().addTo(disposables)

            // Same pattern for the password: both password fields feed one view-model value.
            passwordInput.textChanges()
                .doOnNext {
                    loginViewModel.setPassword(it.toString())
                }.distinctUntilChanged().subscribe().addTo(disposables)

            alternativePasswordInput.textChanges()
                .doOnNext {
                    loginViewModel.setPassword(it.toString())
                }.distinctUntilChanged().subscribe().addTo(disposables)

            // Each user pick saves the locale and redraws the texts right away. It then reloads
            // the language strings and redraws again once that completes. Example: position 1
            // takes languagesValues[1] as the new locale code.
            language.itemSelections().skip(2).subscribe { pos ->
                val lang = languagesValues[pos]
                appSettings.locale = AppLocale.fromCode(lang)
                refreshTexts()
                loginViewModel.repository().reloadLanguageVars().subscribe(::refreshTexts, ::handleError).addTo(disposables)
            }.addTo(disposables)

            // Clears the stored organization, then goes to organization selection; a failed reset
            // is only logged.
            exploreButton.clicks().subscribe {
                settingsViewModel.resetOrganization().subscribe(
                    { skipToOrganization() },
                    { Log.e("LoginActivity", "configureObservables: ", it) }
                ).addTo(disposables)
            }.addTo(
                disposables
            )

            // Drives the enabled state, which the tint list in onOrganizationSelected turns into
            // the organization color or gray.
            loginViewModel.loginEnabled.subscribe(primaryActionButton::setEnabled)
                .addTo(disposables)

            // The state stream carries View visibility constants, passed straight to the loader.
            loginViewModel.state.subscribe(loader.loader::setVisibility).addTo(disposables)
            // authState emits true when the user is authorized; its error channel is only printed.
            loginViewModel.authState.subscribe(::onAuthState, ::showLoginPrompt).addTo(disposables)
            authMode.clicks().subscribe { toggleMode() }.addTo(disposables)

            // A BehaviorRelay replays its latest value to a new subscriber, so a mode accepted
            // before this line is still applied.
            modeRelay.subscribe(::applyDisplayedSignUpBanner).addTo(disposables)

            // The explore button is shown for the multi-organization flavor or when organization
            // selection runs in SUBPORTALS mode.
            exploreButton.apply {
                visibility = if (Flavors.isMultiOrganization() || OrganizationActivity.getInitializationMode() == OrganizationActivity.InitializationMode.SUBPORTALS) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * finishAffinity also closes the activities below this one in the task, so back does not
     * return to login.
     */
    private fun skipToOrganization() {
        OrganizationActivity.start(this)
        finishAffinity()
    }


    /**
     * In the multi-organization flavor, Google and Facebook SDK sessions are signed out after a
     * login. Any exception there is swallowed so it cannot stop the navigation. The first user
     * emitted then opens home.
     */
    @SuppressLint("CheckResult")
    private fun onAuthState(authorized: Boolean) {
        if (authorized) {
            if (Flavors.isMultiOrganization()) {
                try {
                    googleSignInClient.signOut()
                    LoginManager.getInstance().logOut()

                } catch (e: Exception) {
                }
            }
            loginViewModel.userObservable().toObservable().take(1)
                .subscribe { user ->
                    openHome(user)
                }
                .addTo(disposables)
        }
    }

    /**
     * Maps the mode to a flipper page: NATIVE to 0 and ALTERNATIVE to 1. Null and the social or
     * token modes leave the screen unchanged. Both pages read organization, so it must be set
     * before such a value arrives.
     */
    private fun applyDisplayedSignUpBanner(mode: SingInMode?) {
        when (mode) {
            SingInMode.NATIVE -> 0
            SingInMode.ALTERNATIVE -> 1
            else -> null
        }?.apply {
            when (this) {
                // Native form: the sign-up link follows the organization's sign-up flag and the
                // forgot-password link follows its password settings. The toggle offers the custom
                // login, with "sign in here" in the organization color.
                0 -> {
                    binding.loginFlipper.displayedChild = 0
                    with(binding.registerLinkPanel) {
                        if (organization.isSignUpFlagEnabled()) {
                            binding.registerLink.setTextColor(organization.getHexColorInt())
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    binding.forgotPasswordButton.visibility =
                        if (organization.jsonSettings.passwordSettings.enableForgetPasswordOption) {
                            View.VISIBLE
                        } else
                            View.GONE


                    binding.authMode.apply {
                        text = SpannableStringBuilder()
                            .append(languageVars.translate("custom_login_module.custom_login"))
                            .append("\n")
                            .apply {
                                color(organization.getHexColorInt()) {
                                    append(languageVars.translate("sign_in_here"))
                                }
                            }

                    }
                }
                1 -> {
                    binding.loginFlipper.displayedChild = 1
                    binding.registerLinkPanel.visibility = View.GONE
                    binding.forgotPasswordButton.visibility = View.GONE

                    binding.authMode.apply {
                        text = SpannableStringBuilder()
                            .append(
                                languageVars.translate("already_have_account_domain")
                                    ?.replace("#domain#", organization.getBaseUrl())
                                    ?.replace("https://", "")
                            )
                            .append("\n")
                            .apply {
                                color(organization.getHexColorInt()) {
                                    append(languageVars.translate("sign_in_here"))
                                }
                            }

                    }
                }
                else -> null
            }
        }
    }

    /**
     * Loads the custom field definitions and builds the login hint from them; load errors are
     * dropped.
     */
    private fun loadSupportedLanguages() {
        loginViewModel.loadCustomFields().subscribe(::bindLoginHint, {}).addTo(disposables)
    }

    /**
     * Language codes parallel to the display names in R.array.languages; a spinner position
     * indexes both arrays. Filled in onCreate.
     */
    lateinit var languagesValues: Array<String>

    /**
     * A login identifier that is null or "none" leaves the plain "username_email" hint. The three
     * built-in identifiers are translated directly. Any other value is looked up by name among the
     * organization's custom fields, giving "" if absent. Example: "phone" yields "<phone text>,
     * <username_email text in lowercase>".
     */
    private fun bindLoginHint(fields: List<CustomField>) {
        val loginField = organization.jsonSettings.loginIdentifier?.value
        var hintText = languageVars.translate("username_email")
        if (loginField != null && loginField != "none") {
            val desc =
                when (loginField) {
                    "employee_number",
                    "identification_number",
                    "phone" -> languageVars.translate(loginField)

                    else -> {
                        Organization.CustomFields.customFields.firstOrNull { it.name == loginField }
                            ?.let { it.describe(languageVars, languageValuesInjected) } ?: ""
                    }
                }
            hintText = "$desc, ${hintText?.lowercase()}"
        }
        binding.loginInput.hint = hintText
    }

    /**
     * Reapplies translated labels. The alternative inputs take the organization's label set: with
     * locale "es" or no locale, first and fourth; otherwise second and third. Example: locale "en"
     * gives labels.second for the login hint and labels.third for the password.
     */
    private fun refreshTexts() {
        binding.primaryActionButton.text = languageVars.translate("login")
        binding.forgotPasswordButton.text = languageVars.translate("forgot_password")
        binding.passwordInput.hint = languageVars.translate("password")
        binding.registerMessage.text = languageVars.translate("dont_account")
        binding.registerLink.text = languageVars.translate("sign_up")

        binding.alternativeLoginInput.hint =
            if (appSettings.locale?.code ?: "es" == "es")
                organization.jsonSettings.labels.first
            else
                organization.jsonSettings.labels.second
        binding.alternativePasswordInput.hint =
            if (appSettings.locale?.code ?: "es" == "es")
                organization.jsonSettings.labels.fourth
            else
                organization.jsonSettings.labels.third
    }

    /**
     * Builds a resource context for the current code to read the names, then selects that code's
     * position, or "en" when the code is not listed. With no saved locale the code is "en".
     */
    private fun setupLanguageSelector() {
        val code = appSettings.locale?.code ?: "en"
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(Locale(code))
        // Language names are shown in the currently selected language
        val languages = createConfigurationContext(configuration).resources
            .getStringArray(R.array.languages)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, languages)
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        binding.language.adapter = adapter
        val langIndex = if (languagesValues.indexOf(code) != -1)
            languagesValues.indexOf(code)
        else languagesValues.indexOf("en")
        binding.language.setSelection(langIndex)
    }


    /**
     * finish removes the login screen so back from home does not return here.
     */
    private fun openHome(user: User) {
        HomeActivity.start(this)
        finish()

    }

    /**
     * Filled by fetchAccounts with the MSAL accounts grouped per user by B2CUser.groupByUser.
     */
    private var userAccounts: List<B2CUser>? = null
    /**
     * Assigned later by the MSAL creation callback in onCreate. Pressing the Azure button before
     * that makes startAzureLogin throw inside its try, where the error is printed.
     */
    private lateinit var b2cApp: IMultipleAccountPublicClientApplication

    /**
     * Set to the authenticated account before each AZURE login call.
     */
    private var azureAccount: IAccount? = null

    /**
     * On a new thread, asks Microsoft Graph for the signed-in profile with the bearer token. On
     * 200, each body line is parsed as a JSON object and sent to performLogin as an AZURE login. A
     * line that is not a whole object throws JSONException, which is printed below. Other codes do
     * nothing, and the connection is closed in the finally block.
     */
    private fun handleAzureResult(authResult: IAuthenticationResult) {
        val accessToken = authResult.accessToken
        Thread(Runnable {
            try {
                val url: URL = URL("https://graph.microsoft.com/v1.0/me")
                val urlConnection: URLConnection = url.openConnection()
                val conn: HttpsURLConnection = urlConnection as HttpsURLConnection
                conn.setRequestProperty("Accept", "application/json")
                conn.setRequestProperty("Authorization", "Bearer $accessToken")
                try {
                    val code: Int = conn.responseCode
                    if (code == 200) {

                        BufferedReader(InputStreamReader(conn.inputStream)).use { `in` ->
                            var line: String? = ""

                            while (`in`.readLine().also({ line = it }) != null) {
                                azureAccount = authResult.account
                                performLogin(SingInMode.AZURE, JSONObject(line))
                            }
                        }

                    }
                } finally {
                    conn.disconnect()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()

    }

    private fun requestAzureLogin(authenticationResult: IAuthenticationResult) {
        val accessToken = authenticationResult.accessToken
        Thread(Runnable {
            try {
                val urlConnection: URLConnection = URL("https://login.microsoftonline.com/").openConnection()
                val conn: HttpsURLConnection = urlConnection as HttpsURLConnection
                conn.setRequestProperty("Accept", "application/json")
                conn.setRequestProperty("Authorization", "Bearer $accessToken")
                if (conn.responseCode == 200) {
                    val reader = BufferedReader(InputStreamReader(conn.inputStream))
                    // The response body is read and discarded
                    while (reader.readLine() != null) {
                    }
                }
                conn.disconnect()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * Requests a token for the B2C scopes with a forced login prompt. The result goes to the
     * callback from createAuthenticationCallback, and exceptions are only printed.
     */
    private fun startAzureLogin(activity: LoginActivity) {
        try {
            val parameters = AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .withScopes(B2CConfiguration.scopes)
                .withPrompt(Prompt.LOGIN)
                .withCallback(activity.createAuthenticationCallback())
                .build()

            activity.b2cApp.acquireToken(parameters)
        } catch (ex: Exception) {
            println(ex)
        }
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSignInResult(result)
    }

    private fun startGoogleSignIn(activity: LoginActivity) {
        val signInIntent = activity.googleSignInClient.signInIntent
        activity.signInLauncher.launch(signInIntent)
    }

    /**
     * Success fetches the Graph profile and refreshes the account list. Errors are printed and
     * cancel is ignored.
     */
    private fun createAuthenticationCallback(): AuthenticationCallback {
        return object : AuthenticationCallback {

            override fun onSuccess(authenticationResult: IAuthenticationResult) {
                handleAzureResult(authenticationResult)
                println(authenticationResult)
                fetchAccounts()
            }

            override fun onError(exception: MsalException) {
                println(exception)
                println(exception)
                if (exception is MsalClientException) {

                } else if (exception is MsalServiceException) {
                }
            }

            override fun onCancel() {

            }
        }
    }

    /**
     * Asynchronously loads the accounts known to the MSAL app; failures are printed.
     */
    private fun fetchAccounts() {
        b2cApp.getAccounts(object : IPublicClientApplication.LoadAccountsCallback {
            override fun onTaskCompleted(result: List<IAccount>) {
                userAccounts = B2CUser.groupByUser(result)
                println(userAccounts)
            }

            override fun onError(exception: MsalException) {
                println(exception)
            }
        })
    }

    /**
     * Builds a Graph "me" request for the listed profile fields and runs it in the background. A
     * response with a JSON body is posted to the UI thread as a FACEBOOK login; a null response or
     * body does nothing.
     */
    private fun handleFacebookLogin(result: LoginResult) {
        val accessToken = result.accessToken
        graphRequest = GraphRequest.newMeRequest(accessToken) { _, response ->
            response?.jsonObject?.let { json ->
                runOnUiThread { performLogin(SingInMode.FACEBOOK, json) }
            }
        }
        // Keeps any parameters the request already has and adds the fields list to them.
        val parameters = graphRequest?.parameters ?: Bundle()
        parameters.putString("fields", "id,name,first_name,middle_name,last_name,email")
        graphRequest?.parameters = parameters
        graphRequest?.let { GraphRequest.executeBatchAsync(it) }
    }

    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            val mail = account?.email ?: ""
            val domain = "@" + mail.split("@")[1]

            val requiredDomain =
                organization.findGoogleAddon()?.publicCredential?.value ?: ""
            if (requiredDomain.isNotEmpty() && requiredDomain != domain) {
                val requiredMessage = languageVars.translate("domain_not_allowed_login")
                AlertDialog
                    .Builder(this)
                    .setTitle(R.string.dialog_title_logout)
                    .setMessage(requiredMessage?.replace("#domain#", requiredDomain))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
                googleSignInClient.signOut()
            } else {
                val googleResultMap = mapOf(
                    "id" to (account?.id ?: ""),
                    "first_name" to (account?.givenName ?: ""),
                    "last_name" to (account?.familyName ?: ""),
                    "full_name" to (account?.displayName ?: ""),
                    "email" to mail
                )

                val googleResultObj = JSONObject(googleResultMap)
                performLogin(SingInMode.GOOGLE, googleResultObj)
            }
        } catch (e: ApiException) {
            Log.e("handleSignInResult", "Error getting result", e)
        }
    }

    /**
     * A cancelled sign-in gives a failed task, which ends in the ApiException branch of
     * handleGoogleSignInResult.
     */
    private fun handleSignInResult(result: ActivityResult) {
        val data = result.data
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleGoogleSignInResult(task)
    }

    /**
     * The button is shown when the organization has a Google add-on and it is enabled; otherwise
     * it is hidden.
     */
    private fun updateGoogleButton() {
        binding.googleLoginButton.visibility =
            organization.findGoogleAddon()?.let {
                if (it.isEnabled) View.VISIBLE else View.GONE
            } ?: View.GONE
        binding.googleLoginButton.setOnClickListener {
            startGoogleSignIn(this)
        }
    }

    /**
     * Shown when the organization has custom texts and its Azure AD login setting is on.
     */
    private fun updateAzureButton() {
        binding.azureLoginButton.visibility =
            if (organization.hasCustomTexts() && organization.jsonSettings.azureadLogin.status) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.azureLoginButton.setOnClickListener {
            startAzureLogin(this)
        }
    }


    /**
     * The email scope is requested because the domain check and the login payload both use the
     * account email.
     */
    private fun buildGoogleSignInOptions() = GoogleSignInOptions.Builder(
        GoogleSignInOptions.DEFAULT_SIGN_IN
    )
        .requestEmail()
        .build()

    /**
     * Failures passed here are printed to standard error.
     */
    private fun showLoginPrompt(throwable: Throwable) {
        System.err.println(throwable)
    }

    /**
     * Holds the current NATIVE or ALTERNATIVE choice. It has no value until onOrganizationSelected
     * accepts one.
     */
    private val modeRelay: BehaviorRelay<SingInMode> = BehaviorRelay.create()

    /**
     * Any state other than NATIVE, including no value, switches to NATIVE.
     */
    private fun toggleMode() {
        when (modeRelay.value) {
            SingInMode.NATIVE -> modeRelay.accept(SingInMode.ALTERNATIVE)
            else -> modeRelay.accept(SingInMode.NATIVE)
        }
    }

    /**
     * Collects the fields the organization requires but the user lacks, then hands them to
     * MissingFieldsActivity with the login language, the email and password from the Triple, the
     * social payload and the mode, and closes this screen. Employee number and organization name
     * use isNullOrEmpty, so a value of only spaces counts as present for them.
     */
    private fun showMissingFields(
        it: Triple<User, String, String>,
        resultObj: JSONObject?,
        mode: SingInMode
    ) {

        val (user, email, password) = it
        val requiredFlags = organization.jsonSettings.mandatoryFields
        val customFields = Organization.CustomFields.customFields
        val customNames = CustomField.names()
        // LinkedHashSet keeps the order fields are added, which is the order they are passed on,
        // and ignores duplicates.
        val missingFields =
            LinkedHashSet<MissingField>().apply {
                addMissingField(
                    requiredFlags.email && user.email.isNullOrBlank(),
                    BaseRequiredField.emailField()
                )
                addMissingField(
                    requiredFlags.phone && user.phone.isNullOrBlank(),
                    BaseRequiredField.phoneField()
                )
                addMissingField(
                    requiredFlags.name && user.name.isNullOrBlank(),
                    BaseRequiredField.name2Field()
                )
                addMissingField(
                    requiredFlags.lastName && user.lastName.isNullOrBlank(),
                    BaseRequiredField.lastNameField()
                )
                addMissingField(
                    requiredFlags.country && user.country.isNullOrBlank(),
                    BaseRequiredField.countryField()
                )
                addMissingField(
                    requiredFlags.city && user.city.isNullOrBlank(),
                    BaseRequiredField.cityField()
                )
                addMissingField(
                    requiredFlags.department && user.department.isNullOrBlank(),
                    BaseRequiredField.departmentField()
                )
                addMissingField(
                    requiredFlags.job && user.job.isNullOrBlank(),
                    BaseRequiredField.jobField()
                )
                addMissingField(
                    requiredFlags.identificationNumber && user.identificationNumber.isNullOrBlank(),
                    BaseRequiredField.identificationField()
                )
                addMissingField(
                    requiredFlags.employeeNumber && user.employeeNumber.isNullOrEmpty(),
                    BaseRequiredField.employeeNumberField()
                )
                addMissingField(
                    requiredFlags.organizationName && user.organizationName.isNullOrEmpty(),
                    BaseRequiredField.organizationField()
                )
                // A first NATIVE login adds username, password and password confirmation together,
                // so the user sets new credentials.
                addMissingField(
                    mode == SingInMode.NATIVE && user.isFirstLogin,
                    BaseRequiredField.usernameField(),
                    BaseRequiredField.passwordField(),
                    BaseRequiredField.ConfirmPassword
                )

                val customRequiredFlags = listOf(
                    requiredFlags.field1,
                    requiredFlags.field2,
                    requiredFlags.field3,
                    requiredFlags.field4,
                    requiredFlags.field5,
                    requiredFlags.field6,
                    requiredFlags.field7,
                    requiredFlags.field8,
                    requiredFlags.field9,
                    requiredFlags.field10,
                    requiredFlags.field11,
                    requiredFlags.field12,
                    requiredFlags.field13,
                    requiredFlags.field14,
                    requiredFlags.field15,
                    requiredFlags.field16,
                    requiredFlags.field17,
                    requiredFlags.field18,
                    requiredFlags.field19,
                    requiredFlags.field20,
                    requiredFlags.field21,
                    requiredFlags.field22,
                    requiredFlags.field23,
                    requiredFlags.field24,
                    requiredFlags.field25,
                    requiredFlags.field26,
                    requiredFlags.field27,
                    requiredFlags.field28,
                    requiredFlags.field29,
                    requiredFlags.field30,
                )

                // Slot i pairs the i-th custom name with flag field(i+1); i = 0 checks field1
                // against customNames[0]. A slot is checked only if the organization defines that
                // custom field. A value absent from customUserValues counts as blank.
                for (i in 0 until 30) {
                    val name = customNames[i]
                    val required = customRequiredFlags[i]
                    customFields.firstOrNull { it.name == name }?.let { field ->
                        addMissingField(
                            required && user.customUserValues?.get(name)?.toString()
                                .isNullOrBlank(),
                            field
                        )
                    }
                }
            }


        MissingFieldsActivity.start(
            this,
            languagesValues[binding.language.selectedItemPosition],
            missingFields, email, password, resultObj, mode
        )
        finish()
    }

    /**
     * Facebook's manager gets the result first, so the login button's callback runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * languagesValues is filled before super.onCreate, so anything run during the base class's
     * creation can index it. The MSAL app is built asynchronously from the raw B2C config, and
     * b2cApp stays unassigned until onCreated runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        languagesValues = resources.getStringArray(R.array.languages_values)
        super.onCreate(savedInstanceState)
        loginToken = intent.getStringExtra("login_token")
        pendingIntent = PendingIntent.getBroadcast(
            this, 0, Intent(this, AlarmReceiver::class.java),
            with(PushNotificationWorker) { 0.toPendingIntentFlags(false) }
        )
        loadSupportedLanguages()
        PublicClientApplication.createMultipleAccountPublicClientApplication(
            this,
            R.raw.auth_config_b2c,
            object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                override fun onCreated(application: IMultipleAccountPublicClientApplication?) {
                    b2cApp = application!!
                }

                override fun onError(exception: MsalException) {
                    println(exception)
                }
            })
    }

    /**
     * Returning to this screen reapplies translations and rebuilds the spinner, which needs
     * organization to be set.
     */
    override fun onRestart() {
        refreshTexts()
        setupLanguageSelector()
        super.onRestart()
    }

    companion object {
        /**
         * The extra is added only for a non-null token; without it the loginToken field stays null
         * and no TOKEN login starts.
         */
        fun start(context: Context, loginToken: String?) {
            val intent = Intent(context, LoginActivity::class.java)
            if (loginToken != null) {
                intent.putExtra("login_token", loginToken)
            }
            context.startActivity(intent)
        }
    }

}
