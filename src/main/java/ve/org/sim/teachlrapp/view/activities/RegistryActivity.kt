/*
 * Drives the sign-up screen: it builds the language spinner and the dynamic form list, checks the
 * entered values on submit, and then runs one of two registration flows depending on the
 * organization. Clicks, spinner picks, checkbox changes and view model streams are bridged through
 * RxBinding and Rx subscriptions, all collected in disposables. The form adapter is created lazily
 * from the first form-field emission and shared by the submit check, the language switch and the
 * registration reset. Language codes in languagesValues and translated labels in R.array.languages
 * are matched by index, so both arrays must list languages in the same order.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.academiaccu.R
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.itemSelections

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import retrofit2.HttpException

import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityRegistryBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.remote.RegistryErrorResponse
import ve.org.sim.teachlrapp.view.adapter.FormFieldAdapter
import ve.org.sim.teachlrapp.view.widgets.addSpacing
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel

class RegistryActivity : BaseActivity<RegistryViewModel, ActivityRegistryBinding>() {

    /**
     * Created on the first formFields emission; any code that may run earlier checks isInitialized
     * before touching it.
     */
    private lateinit var formFieldAdapter: FormFieldAdapter

    internal val model: RegistryViewModel by viewModel()

    private val languageVars by inject<LanguageVars>()
    internal val settings by inject<AppSettings>()

    internal lateinit var languagesValues: Array<String>
    /**
     * Country pairs handed to the form adapter, built in onCreate from languageVars.countries().
     */
    private lateinit var countries: List<RegistryViewModel.Country>

    override fun initViews() {
        setupLanguageSpinner()
        // throttleFirst keeps only the first tap in each 500 ms window, and the flatMap takes one
        // snapshot of the current organization per accepted tap.
        binding.primaryActionButton
            .clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .flatMap { model.organizationFlowable().take(1).toObservable() }
            .subscribe { organization ->

                val fieldsAdapter = formFieldAdapter
                fieldsAdapter.organization = organization

                val values = model.formValues
                val domains = organization.getSignUpValues()

                // Password mismatch wins over the domain rule, and passwords are compared only
                // when both keys exist; the domain rule applies only when the organization returns
                // a sign-up list.
                val validationError = when {
                    values.containsKey("password") && values.containsKey("confirm_password")
                            && values["password"] != values["confirm_password"] ->
                        languageVars.translate("passwords_dont_match")
                    domains != null -> {
                        val domain = values["email"].toString().substring(values["email"].toString().indexOf('@'))
                        if (!domains.contains(domain)) {
                            // The #domain# placeholder becomes the allowed list joined by ", ".
                            languageVars.translate("domain_not_allowed")?.replace("#domain#", domains.joinToString(", "))
                        } else null
                    }
                    else -> null
                }

                if (validationError != null) {
                    AlertDialog.Builder(this).setMessage(validationError).setCancelable(true)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                } else {
                    performRegistration()
                }
            }.addTo(disposables)

        // Each spinner position is turned into its language code through languagesValues.
        binding.language.itemSelections().subscribe { languageIndex ->
            languagesValues[languageIndex].run {
                // A missing locale counts as "en", so picking English then causes no refresh.
                val currentLanguage = appSettings.locale?.code ?: "en"
                model.setLanguage(this)

                // Only a real change stores the new locale, relabels the button and spinner in
                // that language and rebinds the form rows.
                if (this != currentLanguage) {
                    appSettings.locale = AppLocale.fromCode(this)
                    setSignUpButtonText()
                    setupLanguageSpinner()

                    if (this@RegistryActivity::formFieldAdapter.isInitialized) {
                        formFieldAdapter.notifyDataSetChanged()
                    }
                }
            }
        }.addTo(disposables)

        binding.termsAndConditions.checkedChanges().subscribe { isChecked ->
            model.setTermsAgreed(isChecked)
        }.addTo(disposables)

        // Tapping the terms link opens the current organization's terms URL; nothing happens when
        // it has none.
        binding.termsAndConditionsTextPart2.clicks().flatMap { model.organizationFlowable().take(1).toObservable() }
            .subscribe { organization ->
                organization.getTermsUrl()?.let {
                    openUrl(it)
                }
            }
            .addTo(disposables)

        model.submitEnabled.subscribe { enabled ->
            binding.primaryActionButton.isEnabled = enabled
        }.addTo(disposables)

        model.state.subscribe { visibility ->
            binding.loader.loader.visibility = visibility
        }.addTo(disposables)

        // Later emissions only replace the adapter's items, while the first one also builds and
        // wires the adapter.
        model.formFields.subscribe { list ->

            if (!::formFieldAdapter.isInitialized) {
                formFieldAdapter = FormFieldAdapter(countries)
                formFieldAdapter.setLanguageVars(languageVars)
                // Every field edit is pushed to the view model under its key.
                formFieldAdapter.setOnFieldChangedListener { key, value -> model.setFormValue(key, value) }

                model.organizationFlowable().subscribe {
                    formFieldAdapter.organization = it

                    // The adapter is attached inside the organization subscription, so the list
                    // stays empty until an organization is emitted.
                    binding.registryFieldsList.adapter = formFieldAdapter

                    binding.registryFieldsList.addSpacing(R.dimen.dimen_18dp, RecyclerView.VERTICAL)
                }.addTo(disposables)
            }
            formFieldAdapter.setItems(list)

        }.addTo(disposables)
    }

    override fun inflateBinding(inflater: LayoutInflater) = ActivityRegistryBinding.inflate(inflater)

    /**
     * Returns the same Koin-provided instance held in model.
     */
    override fun createViewModel() = model

    private fun performRegistration() {
        model.register()
            .subscribe(
                {
                    // One organization snapshot decides the next step: open sign-up continues to
                    // signUp, otherwise the form is cleared and a confirmation is shown.
                    model.organizationFlowable().take(1).subscribe {
                        if (it.isOpenSignUpEnabled()) {
                            observeUserRegistration()
                        } else {
                            // Read before model.reset() runs so the message uses the address that
                            // was just submitted.
                            val email = model.formValues["email"].toString()
                            model.reset()

                            // Detach and reattach the adapter so the cleared form is redrawn
                            val fieldsAdapter = binding.registryFieldsList.adapter
                            binding.registryFieldsList.adapter = null
                            fieldsAdapter?.notifyDataSetChanged()
                            binding.registryFieldsList.adapter = fieldsAdapter

                            val message = languageVars.translate("register_module.email_sent")
                                ?.replace("#email#", email, true)
                            AlertDialog.Builder(this).setMessage(message).setCancelable(true)
                                .setPositiveButton(android.R.string.ok, null)
                                .show()
                        }
                    }.addTo(disposables)
                },
                { throwable ->
                    val body = (throwable as? HttpException)?.response()?.errorBody()?.string()
                    // Only an HTTP error body is parsed; other throwables leave body null and fall
                    // through to the generic message.
                    val errorResponse = body?.let { Gson().fromJson(it, RegistryErrorResponse::class.java) }

                    if (errorResponse != null && errorResponse.hasErrors) {
                        // One dialog is shown per error, translated from "register_module." plus
                        // the error key, so a key "email" looks up "register_module.email".
                        errorResponse.errors.forEach { error ->
                            AlertDialog.Builder(this).setMessage(languageVars.translate("register_module.${error.key}"))
                                .setCancelable(true)
                                .setPositiveButton(android.R.string.ok, null)
                                .show()
                        }
                    } else {
                        AlertDialog.Builder(this).setMessage(languageVars.translate("error_saving_data")).setCancelable(true)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    }
                }
            ).addTo(disposables)
    }

    private fun observeUserRegistration() {
        model.signUp().subscribe({
            // Success needs both a token and no errorInfo; a response missing either is reported
            // as missing required fields.
            if (it.token != null && it.errorInfo == null) {
                HomeActivity.start(this)
                // finishAffinity closes this activity and the ones below it in the task, so Back
                // from home does not return to sign-up.
                this.finishAffinity()
            } else {
                showError("", languageVars.translate("required_fields_missing") ?: "")
            }
        }) { throwable ->
            if (throwable is HttpException) {
                when {
                    // 402 shows the suspended message with #emailsupport# replaced by the
                    // organization's support address, read from one organization snapshot.
                    throwable.code() == 402 -> {
                        model.organizationFlowable().take(1).subscribe { org ->
                            showError(
                                languageVars.translate("school_suspended") ?: "",
                                languageVars.translate("contact_support")?.replace("#emailsupport#", org.supportEmail) ?: ""
                            )
                        }.addTo(disposables)
                    }
                    // 400 maps to invalid credentials; every other failure goes to handleError.
                    throwable.code() == 400 -> showError("", languageVars.translate("username_password_invalid") ?: "")
                    else -> handleError(throwable)
                }
            } else {
                handleError(throwable)
            }
            println(throwable)
        }.addTo(disposables)
    }

    override fun onOrganizationSelected(organization: Organization) {
        setSignUpButtonText()

        val currentLanguage = appSettings.locale?.code
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so colorBg
        // and fontColor must be valid color strings such as #RRGGBB.
        val themeColorInt = Color.parseColor(organization.colorBg)
        val fontColorInt = Color.parseColor(organization.fontColor)

        binding.run {
            languageContainer.setBackgroundColor(themeColorInt)
            container.setBackgroundColor(themeColorInt)
            termsAndConditionsTextPart1.setTextColor(fontColorInt)
        }

        // Selects the stored language when it is listed, else falls back to the "en" position.
        binding.language.setSelection(if (languagesValues.indexOf(currentLanguage) != -1) languagesValues.indexOf(
            currentLanguage
        ) else languagesValues.indexOf("en"))

        binding.language.tintView(organization.getHexColorInt())
        // Replaces the spinner's item-selected listener with one built from the organization's
        // font color and this activity.
        binding.language.onItemSelectedListener = RegistryLanguageListener(fontColorInt, this)

        binding.primaryActionButton.tintView(organization.getHexColorInt())

        GlideApp.with(this).load(organization.logo).into(binding.image)

        // Any enableTerms value other than true hides the terms panel.
        binding.termsAndConditionsPanel.visibility = when (organization.enableTerms) {
            true -> View.VISIBLE
            else -> View.GONE
        }

        // Terms texts and tint are set only when the panel is shown.
        if (binding.termsAndConditionsPanel.visibility == View.VISIBLE) {
            binding.termsAndConditions.tintView(organization.getHexColorInt())
            binding.termsAndConditionsTextPart1.text = languageVars.translate("accept_the")
            binding.termsAndConditionsTextPart2.run {
                text = languageVars.translate("terms_conditions")
                setTextColor(organization.getHexColorInt())
            }
        }
    }

    private fun setupLanguageSpinner() {
        val languageString = appSettings.locale?.code ?: "en"
        // The labels are read through a context set to the stored language, so the spinner shows
        // language names in that language whatever the activity's own configuration is.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(Locale(languageString))
        val lc = createConfigurationContext(configuration)
        val languagesStrings = lc.resources.getStringArray(R.array.languages)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, languagesStrings)
            .apply { setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item) }
        binding.language.adapter = adapter

        // The selected position is found in languagesValues but applied to the label adapter,
        // which relies on the index match between the two arrays.
        binding.language.setSelection(
            if (languagesValues.indexOf(languageString) != -1)
                languagesValues.indexOf(languageString)
            else
                languagesValues.indexOf("en")
        )
    }

    internal fun setSignUpButtonText() {
        binding.primaryActionButton.text = languageVars.translate("sign_up")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Language codes are loaded ahead of super.onCreate, while countries is built only after
        // it returns.
        languagesValues = resources.getStringArray(R.array.languages_values)
        super.onCreate(savedInstanceState)

        countries = languageVars.countries().map {
            // Each map entry becomes a Country built from its value first and its key second.
            RegistryViewModel.Country(it.value, it.key)
        }
    }

    companion object {

        /**
         * Starts the screen with no extras.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, RegistryActivity::class.java))
        }
    }
}
