/*
 * Settings screen that styles itself from the organization stream of SettingsViewModel, shows the
 * app version, and lets the user sign out, read account removal instructions, open the terms and
 * pick a language. onCreate builds a broadcast PendingIntent for AlarmReceiver. onCreateView
 * inflates the binding, and onViewCreated then wires it, adding every subscription to the injected
 * CompositeDisposable that onDestroy handles. applyOrganization runs on each organization
 * emission, translating labels through LanguageVars and tinting text and icons. A language picked
 * in LanguageActivity returns through languageLauncher, is saved in AppSettings, and restarts
 * HomeActivity in a cleared task.
 */
package ve.org.sim.teachlrapp.view.fragments

import android.app.PendingIntent
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ve.org.sim.teachlrapp.AlarmReceiver
import ve.org.sim.teachlrapp.ConnectivityWatcherFragment
import ve.org.sim.teachlrapp.Flavors
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.FragmentSettingsBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromIntent
import ve.org.sim.teachlrapp.extensions.openUrl
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.push.PushNotificationWorker
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.LanguageActivity
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity
import ve.org.sim.teachlrapp.viewmodel.SettingsViewModel

/**
 * Extends ConnectivityWatcherFragment, so the observeConnectivity call at the end of onViewCreated
 * drives onConnectivityChanged, which toggles the connectivity-lost panel.
 */
class SettingsFragment : ConnectivityWatcherFragment() {

    /**
     * Assigned in onCreate; being lateinit, any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var alarmIntent: PendingIntent
    /**
     * Set in onCreateView; every method that touches views assumes it is set, so calling them
     * before the view exists throws.
     */
    private lateinit var viewBinding: FragmentSettingsBinding

    private val viewModel: SettingsViewModel by viewModel()
    /**
     * Comes from Koin rather than being built here; every Rx subscription in this fragment is
     * added to it.
     */
    private val disposables: CompositeDisposable by inject()
    private val languageVars: LanguageVars by inject()
    private val appSettings: AppSettings by inject()

    // Stores the picked language and restarts the app on the home screen
    private val languageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // Only a RESULT_OK result whose data carries a "language" AppLocale extra changes
            // anything; a cancelled picker or a missing extra leaves the stored locale as it was.
            result.data
                ?.let { data ->
                    data.getSerializableExtraFromIntent("language", AppLocale::class.java)
                        ?.let { newLocale ->
                            appSettings.locale = newLocale
                            updateLanguageLabel()
                            // NEW_TASK with CLEAR_TOP and CLEAR_TASK starts HomeActivity in a fresh
                            // task, so no screen built under the old locale stays in the back
                            // stack.
                            val intent = Intent(requireContext(), HomeActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                            startActivity(intent)
                            // finishAffinity also finishes this activity and the ones below it
                            // with the same affinity, so Back cannot return to the old-locale
                            // screens.
                            requireActivity().finishAffinity()
                        }
                }
        }
    }

    private fun signOut() {
        // Both outcomes end the flow: success leaves for organization selection, and failure is
        // handed to the host activity's error handling.
        viewModel.logout()
            .subscribe(
                {
                   navigateToOrganization()
                },
                ::handleSignOutError
            )
            .addTo(disposables)
    }

    private fun navigateToOrganization() {
        OrganizationActivity.start(requireContext())
        // Finishing the affinity keeps the user from pressing Back into signed-in screens after
        // sign-out.
        requireActivity().finishAffinity()
    }

    /**
     * Assumes the host is a BaseActivity; any other host makes the cast throw ClassCastException.
     */
    private fun handleSignOutError(e: Throwable) {
        (requireActivity() as BaseActivity<*, *>).handleError(e)
    }

    /**
     * The color is passed to LanguageActivity, and the chosen language comes back to
     * languageLauncher, not to this method.
     */
    private fun launchLanguagePicker(organizationColor: Int) {
        languageLauncher.launch(
            LanguageActivity.createIntent(this, organizationColor)
        )
    }

    private fun updateLanguageLabel() {
        val currentLocale = appSettings.locale
        // Each name is translated into its own language, e.g. FRENCH shows the "french" key as
        // translated in FRENCH; any locale not listed shows the fixed English fallback text.
        val languageText = when (currentLocale) {
            AppLocale.SPANISH -> languageVars.translateTo("spanish", AppLocale.SPANISH)
            AppLocale.FRENCH -> languageVars.translateTo("french", AppLocale.FRENCH)
            AppLocale.ENGLISH -> languageVars.translateTo("english", AppLocale.ENGLISH)

            AppLocale.HEBREW -> languageVars.translateTo("hebrew", AppLocale.HEBREW)
            AppLocale.PORTUGUESE -> languageVars.translateTo("portuguese", AppLocale.PORTUGUESE)
            else -> "unavailable translation"
        }

        viewBinding.language.text = languageText
    }

    private fun applyOrganization(organization: Organization) {
        // Color.parseColor throws IllegalArgumentException for a malformed string: "#1A2B3C"
        // parses, but "#12" does not.
        val backgroundColor = Color.parseColor(organization.colorBg)
        val fontColor = Color.parseColor(organization.fontColor)
        viewBinding.settingsContainer.setBackgroundColor(backgroundColor)
        viewBinding.title.apply {
            text = languageVars.translate("settings")
            setTextColor(fontColor)
        }
        viewBinding.languageLabel.apply {
            text = languageVars.translate("language")
        }
        viewBinding.language.setTextColor(fontColor)
        viewBinding.languageLabel.setTextColor(fontColor)
        viewBinding.closeSession.apply {
            text = languageVars.translate("signout")
            setTextColor(fontColor)
        }
        viewBinding.destroyAccountLabel.apply {
            text = languageVars.translate("title_delete_account")
            setTextColor(fontColor)
        }
        viewBinding.destroyAccount.apply {
            text = languageVars.translate("delete_account")
            setTextColor(fontColor)
        }
        viewBinding.appVersion.apply {
            text = languageVars.translate("app_version")
            setTextColor(fontColor)
        }
        viewBinding.version.setTextColor(fontColor)
        viewBinding.yourAccount.apply {
            text = languageVars.translate("your_account")
            setTextColor(fontColor)
        }
        viewBinding.termsAndConditions.apply {
            text = languageVars.translate("terms_conditions")
            setTextColor(fontColor)
            // GONE hides the row without leaving space when the organization disables terms.
            visibility = if (organization.enableTerms) View.VISIBLE else View.GONE
        }
        viewBinding.connectivityLostPanel.container.apply {
            setBackgroundColor(backgroundColor)
        }
        viewBinding.connectivityLostPanel.title.apply {
            setTextColor(fontColor)
            compoundDrawableTintList = ColorStateList.valueOf(fontColor)
        }
        // Called here so the language label is refreshed each time an organization emission
        // restyles the screen.
        updateLanguageLabel()
        // Icon tints use the organization's hex color, not fontColor, so icons and text can differ
        // in color.
        ColorStateList.valueOf(organization.getHexColorInt()).apply {
            TextViewCompat.setCompoundDrawableTintList(viewBinding.closeSession, this)
            TextViewCompat.setCompoundDrawableTintList(viewBinding.version, this)
            TextViewCompat.setCompoundDrawableTintList(viewBinding.language, this)
            TextViewCompat.setCompoundDrawableTintList(viewBinding.destroyAccount, this)
            TextViewCompat.setCompoundDrawableTintList(viewBinding.termsAndConditions, this)
        }
        // mutate() gives this fragment its own drawable state, so the tint does not leak into
        // other places that load the same resource.
        val arrowDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_right)?.mutate()
        val arrowColor = organization.getHexColorInt()
        val languageDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_language)?.mutate()
        val sliderIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_slider)?.mutate()
        // Only some flavors show an icon next to the version number
        if (Flavors.hasVersionIcon()){
            viewBinding.version.setCompoundDrawablesRelativeWithIntrinsicBounds(
                sliderIcon,
                null,
                null,
                null
            )
        }


        // Null-checked because the drawable lookup is nullable here; the path taken depends on
        // VersionHelper.needsCompatTint(), and the other path calls setTint on the wrapped
        // drawable.
        if (arrowDrawable != null) {
            if (VersionHelper.needsCompatTint()) {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(arrowDrawable),
                    arrowColor
                )
            } else {
                DrawableCompat.wrap(arrowDrawable).setTint(arrowColor)
            }
        }
        if (languageDrawable != null) {
            if (VersionHelper.needsCompatTint()) {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(languageDrawable),
                    organization.getHexColorInt()
                )
            } else {
                DrawableCompat.wrap(languageDrawable).setTint(arrowColor)
            }
        }
        // Receives both tinted drawables for the language row; either one may be null if its
        // lookup failed.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            viewBinding.language,
            languageDrawable,
            null,
            arrowDrawable,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, where the fragment is already attached, so requireActivity() does not
        // throw here.
        alarmIntent = PendingIntent.getBroadcast(
            requireActivity(), 0, Intent(requireActivity(), AlarmReceiver::class.java),
            with(PushNotificationWorker) { 0.toPendingIntentFlags(false) }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and no parent, so the root is not
        // attached here; the fragment manager adds it.
        viewBinding = FragmentSettingsBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onDestroy() {
        // clear() is called only when the container holds at least one subscription.
        if (disposables.size() > 0) {
            disposables.clear()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sign-out never runs straight from the tap: only the dialog's OK button calls signOut,
        // Cancel just dismisses, and the dialog is not cancelable.
        viewBinding.closeSession.clicks()
            .subscribe {
                val alertBuilder = AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.dialog_title_logout)
                    setMessage(languageVars.translate("signout_confirm"))
                    setCancelable(false)
                    setPositiveButton(android.R.string.ok) { _, _ -> signOut() }
                    setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                alertBuilder.show()
            }
            .addTo(disposables)
        // flatMap swaps each item for the organization stream after take(1), so the dialog is
        // built from the current organization's supportEmail.
        viewBinding.destroyAccount.clicks()
            .flatMap {
                viewModel.organizationFlowable()
                    .take(1)
                    .toObservable()
            }
            .subscribe { organization ->
                val supportMessage =
                    (languageVars.translate("account_removal_instructions")
                        ?: getString(
                            R.string.account_removal_instructions
                        )) + " ${organization.supportEmail}"
                val builder = AlertDialog.Builder(requireContext()).apply {
                    setTitle(languageVars.translate("delete_account"))
                    setMessage(supportMessage)
                    setPositiveButton(languageVars.translate("accept")) { dialog, _ ->
                        dialog.dismiss()
                    }
                    show()
                }
            }
            .addTo(disposables)

        // Same organization lookup as above, so the picker opens in the organization's hex color.
        viewBinding.language.clicks()
            .flatMap {
                viewModel.organizationFlowable()
                    .take(1)
                    .toObservable()
            }
            .subscribe { organization ->
                launchLanguagePicker(organization.getHexColorInt())
            }
            .addTo(disposables)
        viewBinding.termsAndConditions.clicks()
            .flatMap {
                viewModel.organizationFlowable()
                    .take(1)
                    .toObservable()
            }
            .subscribe { organization: Organization ->
                organization.getTermsUrl()?.let { url ->
                    requireContext().openUrl(url)
                }
            }
            .addTo(disposables)

        // applyOrganization runs on every emission, so later organization updates restyle the
        // screen again.
        viewModel.organizationFlowable()
            .subscribe(::applyOrganization)
            .addTo(disposables)
        // Prefixes the version with "v", e.g. "2.3.1" is shown as "v2.3.1".
        viewModel.version
            .subscribe { version: String ->
                viewBinding.version.text = "v${version}"
            }
            .addTo(disposables)

        // Started last, after the views are wired, so the binding already exists when
        // onConnectivityChanged touches connectivityLostPanel.
        super.watchConnectivity()

    }

    override fun onConnectivityChanged(hasInternet: Boolean) {
        // The panel is shown only while offline, and GONE removes it from the layout once the
        // connection returns.
        viewBinding.connectivityLostPanel.container.visibility = when {
            hasInternet -> View.GONE
            else -> View.VISIBLE
        }
    }

    companion object {
        /**
         * Takes no arguments and sets none, so the fragment starts with no state from its caller.
         */
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
