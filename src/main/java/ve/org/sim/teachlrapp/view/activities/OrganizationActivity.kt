/*
 * Lets the user choose a platform domain, asks the view model to check it, and then routes to the
 * home or login screen. The domain comes from one of three sources, picked by InitializationMode:
 * typed text, a list of sub-portals loaded from the view model, or a fixed resource string. A
 * language spinner relabels the screen's texts through a locale-specific configuration context.
 * Deep links of type ACTION_VIEW can carry a token query parameter. That token is kept in a field
 * and handed to the login screen once an organization is known. Every Rx subscription is added to
 * the inherited disposables.
 */
package ve.org.sim.teachlrapp.view.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.academiaccu.R
import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.itemSelections
import com.jakewharton.rxbinding3.widget.textChanges

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.getViewModel

import retrofit2.HttpException

import ve.org.sim.teachlrapp.Flavors
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityOrganizationBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.SubPortal
import ve.org.sim.teachlrapp.scenes.auth.LoginActivity
import ve.org.sim.teachlrapp.viewmodel.OrganizationViewModel

class OrganizationActivity : BaseActivity<OrganizationViewModel, ActivityOrganizationBinding>() {

    private val organizationViewModel: OrganizationViewModel by lazy { getViewModel() }

    /**
     * Language codes parallel to the display names in R.array.languages, so a spinner position
     * maps to the code at the same index.
     */
    private lateinit var languagesValues: Array<String>
    /**
     * Stays null until sub-portals load, and until then onSubPortalSelected ignores selections.
     */
    private var subPortalsAdapter: ArrayAdapter<SubPortal>? = null

    /**
     * Set by handleDeepLink and kept across onNewIntent calls, so a later organization load can
     * still forward it to login.
     */
    private var token: String? = null

    enum class InitializationMode {
        DEFAULT,
        SUBPORTALS,
        DIRECT_DOMAIN
    }

    /**
     * Ignores new intents in sub-portal mode and when the flavor opens the next screen directly.
     * Passes fallback = false so that an intent without a deep link does not trigger navigation.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent == null) { return }
        if ((getInitializationMode() == InitializationMode.SUBPORTALS)) { return }
        if (Flavors.opensNextScreenDirectly()) return
        handleIntent(intent, fallback = false)
    }

    override fun inflateBinding(inflater: LayoutInflater) = ActivityOrganizationBinding.inflate(inflater)

    /**
     * Routes on the view model's state: with an organization and a user it goes to home, with only
     * an organization it goes to login with the token, and with no organization it does nothing.
     * The isFinishing check stops a second call from starting another screen after finish().
     */
    private fun openNextScreen(token: String? = null) {
        if (isFinishing) return
        val organization = viewModel.organization
        val user = viewModel.user
        if ((organization != null) && (user != null)) {
            HomeActivity.start(this)
            finish()
        } else if (organization != null) {
            LoginActivity.start(this, token)
            finish()
        }
    }

    override fun onOrganizationSelected(organization: Organization) {
    }

    override fun createViewModel(): OrganizationViewModel {
        return organizationViewModel
    }

    /**
     * Reads strings from a context built for newLanguage, leaving the activity's own configuration
     * unchanged. It rebuilds the spinner adapter with localized names and reselects the matching
     * code, for example "fr" if offered, else the index of "en".
     */
    private fun applyLanguage(newLanguage: String) {
        val configuration = Configuration(resources.configuration).apply {
            setLocale(Locale(newLanguage))
        }
        val context = createConfigurationContext(configuration)
        val languages = context.resources.getStringArray(R.array.languages)
        ArrayAdapter(
            this@OrganizationActivity,
            android.R.layout.simple_spinner_item,
            languages
        ).apply {
            setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
            binding.languageSpinner.adapter = this
        }
        // Fall back to English when the language is not offered
        val position =
            if (languagesValues.indexOf(newLanguage) != -1) languagesValues.indexOf(newLanguage) else languagesValues.indexOf(
                "en"
            )
        binding.languageSpinner.setSelection(position)

        binding.appCompatTextView.text = context.getString(R.string.domain_subtitle)
        binding.headerTitle.text = getDomainTitle(context)
        binding.labelDomain.text = context.getString(R.string.label_domain)
        // The two flavor flags are checked separately, and when neither is set the hint keeps its
        // layout value.
        if (Flavors.hidesDomainHint()) {
            findViewById<TextInputEditText>(R.id.domainInput).hint = ""
        } else if (Flavors.showsDomainHint()) {
            findViewById<TextInputEditText>(R.id.domainInput).hint =
                context.getString(R.string.hint_domain)
        }

        binding.primaryActionButton.text = context.getString(R.string.find_my_platform)
    }

    @SuppressLint("CheckResult")
    override fun initViews() {
        when (getInitializationMode()) {
            InitializationMode.DEFAULT -> {
                // Pushes every text change into the view model as the current domain.
                findViewById<TextView>(R.id.domainInput)
                    .textChanges()
                    .doOnNext { onDomainChanged(it) }
                    .distinctUntilChanged()
                    .subscribe().addTo(disposables)
            }

            InitializationMode.SUBPORTALS -> {
                // skipInitialValue drops the position emitted on subscription, so only a real user
                // selection sets the domain.
                findViewById<AdapterView<*>>(R.id.domainInput)
                    .itemSelections()
                    .skipInitialValue()
                    .doOnNext { onSubPortalSelected(it) }
                    .subscribe().addTo(disposables)
            }

            InitializationMode.DIRECT_DOMAIN -> {
                viewModel.setDomain(getString(R.string.main_domain))
                // When the flavor defers loading, the fixed domain waits for a primary-button
                // click.
                if (!Flavors.defersOrganizationLoading()) {
                    loadOrganization()
                }
            }
        }
        // This subscription must exist before handleIntent runs, because handleDeepLink relies on
        // performClick to start loading.
        binding.primaryActionButton
            .clicks()
            .subscribe { onPrimaryActionClicked() }
            .addTo(disposables)


        // For example, a device language of "de" that is missing from languagesValues selects
        // "en".
        val language = Locale.getDefault().language
        // Fall back to English when the device language is not offered
        val position =
            if (languagesValues.indexOf(language) != -1) languagesValues.indexOf(language) else languagesValues.indexOf(
                "en"
            )
        applyLanguage(languagesValues[position])
        // distinctUntilChanged drops repeated positions, such as the one applyLanguage reselects
        // after swapping the adapter.
        binding.languageSpinner.itemSelections()
            .skipInitialValue()
            .distinctUntilChanged()
            .subscribe { onLanguageSelected(it) }
            .addTo(disposables)

        // The domain stream toggles the button, and the state stream supplies a View visibility
        // value for the loader.
        viewModel.domainStreamValue
            .subscribe { applyButtonEnabled(it) }
            .addTo(disposables)

        viewModel.state
            .subscribe { onProgressVisibility(it) }
            .addTo(disposables)

        if (getInitializationMode() == InitializationMode.SUBPORTALS) {
            loadSubPortals()
        }
        if (Flavors.opensNextScreenDirectly()) {
            openNextScreen()
        } else {
            // With the default fallback, a plain launch also calls openNextScreen, which stays put
            // until an organization exists.
            handleIntent(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the lateinit array is ready before view setup reads
        // it. installSplashScreen must also precede super.onCreate.
        val array = resources.getStringArray(R.array.languages_values)
        languagesValues = array
        installSplashScreen()
        super.onCreate(savedInstanceState)

    }

    private fun onLanguageSelected(position: Int) {
        applyLanguage(languagesValues[position])
    }

    private fun applyButtonEnabled(enabled: Boolean) {
        binding.primaryActionButton.isEnabled = enabled
    }

    private fun getDomainTitle(context: Context): String {
        return context.getString(R.string.domain_title)
    }

    private fun onDomainChanged(domain: CharSequence) {
        viewModel.setDomain(domain.toString())
    }

    private fun onSubPortalSelected(position: Int) {
        subPortalsAdapter?.getItem(position)?.let { item ->
            viewModel.setDomain(item.domain)
        }
    }

    private fun onProgressVisibility(progressVisibility: Int) {
        binding.loader.loader.visibility = progressVisibility
    }

    private fun onPrimaryActionClicked() {
        loadOrganization()
    }

    /**
     * Only an ACTION_VIEW intent with data counts as a deep link.
     */
    private fun handleIntent(intent: Intent, fallback: Boolean = true) {
        val appLinkAction = intent.action
        val appLinkData = intent.data
        if (Intent.ACTION_VIEW == appLinkAction && appLinkData != null) {
            handleDeepLink(appLinkData)
        } else if (fallback) {
            openNextScreen()
        }
    }

    private fun handleDeepLink(appLinkData: Uri) {
        token = appLinkData.getQueryParameter("token")

        // Without an organization the click runs loadOrganization, and onOrganizationLoaded later
        // forwards the stored token. An already loaded organization passes the token only when its
        // customTokenLogin status is true.
        if (viewModel.organization == null) {
            binding.primaryActionButton.performClick()
        } else if (viewModel.organization?.jsonSettings?.customTokenLogin?.status == true) {
            openNextScreen(token)
        } else {
            openNextScreen()
        }
    }

    private fun loadSubPortals() {
        viewModel.retrieveDomains()
            .subscribe({ onSubPortalsLoaded(it) }, { showSubPortalsError(it) })
            .addTo(disposables)
    }

    private fun onSubPortalsLoaded(subPortals: List<SubPortal>) {
        val adapter =
            ArrayAdapter<SubPortal>(this, android.R.layout.simple_spinner_item, subPortals)
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        subPortalsAdapter = adapter
        (findViewById<View>(R.id.domainInput) as? Spinner)?.adapter = adapter
        // With exactly one sub-portal, loading starts immediately without waiting for a choice.
        if (subPortals.size == 1) binding.primaryActionButton.performClick()
    }

    private fun showSubPortalsError(it: Throwable) {
        // The dialog can't be dismissed by tapping outside it: retry reloads the list, and cancel
        // closes the activity.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.an_error_has_ocurred))
            .setMessage(it.message)
            .setCancelable(false)
            .setPositiveButton(R.string.retry) { _, _ -> loadSubPortals() }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .show()
    }


    /**
     * checkDomain validates the domain last set in the view model, and its success or failure
     * selects the next step.
     */
    private fun loadOrganization() {
        viewModel.checkDomain()
            .subscribe(
                { organization ->
                    onOrganizationLoaded(organization)
                },
                { error ->
                    onOrganizationError(error)
                }
            )
            .addTo(disposables)
    }

    private fun onOrganizationLoaded(org: Organization) {
        if (token == null) openNextScreen() else openNextScreen(token)
    }

    private fun onOrganizationError(error: Throwable?) {
        // A 404 means no platform matches the domain, so a dialog is shown and the user stays on
        // this screen to edit it. Any other error goes to the inherited handleError.
        if (error is HttpException && error.code() == 404) {
            AlertDialog.Builder(this@OrganizationActivity)
                .setTitle(R.string.an_error_has_ocurred)
                .setMessage(R.string.platform_not_found)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else {
            handleError(error!!)
        }
    }

    companion object {
        /**
         * Returns DIRECT_DOMAIN on every call, so initViews, onNewIntent and sub-portal loading
         * all follow that mode.
         */
        fun getInitializationMode(): InitializationMode = InitializationMode.DIRECT_DOMAIN

        /**
         * Starts the activity with a plain intent that has no action or data, so handleIntent
         * takes the fallback path.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, OrganizationActivity::class.java))
        }
    }
}
