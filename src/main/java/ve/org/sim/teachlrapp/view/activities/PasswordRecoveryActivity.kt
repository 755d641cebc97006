/*
 * Lets a user request a password reset by email, styled after the selected organization. Text
 * typed into the email field flows into the view model, whose outputs set the loader's visibility
 * and whether the send button is enabled. A click on send takes the first organization the view
 * model emits, then asks the view model for the reset. On success it opens the success screen with
 * the email and the organization's colors and closes this one; on failure it shows an error.
 * Organization selection separately sets the translated texts, the colors and the logo, and every
 * subscription is added to disposables.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityPasswordRecoveryBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.widgets.setActionBarIcon
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.PasswordRecoveryViewModel

class PasswordRecoveryActivity : BaseActivity<PasswordRecoveryViewModel, ActivityPasswordRecoveryBinding>() {

    /**
     * Handed to the base class by createViewModel.
     */
    private val recoveryViewModel by viewModel<PasswordRecoveryViewModel>()
    private val languageVars by inject<LanguageVars>()

    override fun initViews() {
        binding.emailInput.textChanges().subscribe {
            viewModel.setEmail(it.toString())
        }.addTo(disposables)

        // Each click maps to only the first organization the view model emits, so no subscription
        // outlives the press; if the flowable never emits, the click does nothing.
        binding.primaryActionButton.clicks().flatMap {
            viewModel.organizationFlowable().take(1).toObservable()
        }.subscribe {
            submitRecovery(it)
        }.addTo(disposables)

        // The state values are applied directly as View visibility constants.
        viewModel.state.subscribe { binding.loader.loader.visibility = it }.addTo(disposables)
        viewModel.emailStreamValue.subscribe { binding.primaryActionButton.isEnabled = it }.addTo(disposables)
    }

    private fun submitRecovery(organization: Organization) {
        // The email is read from the input at submit time, not from the view model.
        val email = binding.emailInput.text.toString()
        viewModel.requestPasswordReset().subscribe({
            // Passes the accent color and the parsed background, text and secondary-text colors so
            // the success screen can repeat this styling; Color.parseColor throws
            // IllegalArgumentException on a malformed string.
            RecoverySuccessActivity.start(
                this,
                email,
                organization.getHexColorInt(),
                Color.parseColor(organization.colorBg),
                Color.parseColor(organization.fontColor),
                Color.parseColor(organization.colorFontHf)
            )
            // Closing this screen after success keeps back navigation from returning to the form.
            finish()
        }, {
            when (it) {
                is HttpException -> {
                    // A 404 is shown as a translated invalid-email message, with empty text when
                    // no translation exists; every other failure goes to handleError.
                    if (it.code() == 404) {
                        showError("", languageVars.translate("invalid_email") ?: "")
                    } else {
                        handleError(it)
                    }
                }
                else -> handleError(it)
            }
        }).addTo(disposables)
    }

    override fun onOrganizationSelected(organization: Organization) {
        supportActionBar?.setTitle(languageVars.translate("forgot_password"))

        binding.headline.text = languageVars.translate("reset_password")
        binding.subHeadline.text = languageVars.translate("enter_email")
        binding.primaryActionButton.text = languageVars.translate("send")
        binding.emailInput.hint = languageVars.translate("email_placeholder")
        val bgColor = Color.parseColor(organization.colorBg)
        val textColor = Color.parseColor(organization.fontColor)
        val textSubColor = Color.parseColor(organization.colorFontHf)
        binding.container.setBackgroundColor(bgColor)
        binding.headline.setTextColor(textColor)
        binding.subHeadline.setTextColor(textSubColor)
        binding.primaryActionButton.tintView(organization.getHexColorInt())
        binding.emailLayout.editText?.tintView(organization.getHexColorInt())
        binding.loader.loader.tintView(organization.getHexColorInt())
        supportActionBar?.setActionBarIcon(R.drawable.ic_arrow_left, organization.getHexColorInt())
        binding.toolbar.toolbar.setTitleTextColor(organization.getHexColorInt())
        // navigationBarColor is only available from API 21 (Lollipop).
        if (VersionHelper.isLollipopOrHigher()) {
            window.navigationBarColor = organization.getHexColorInt()
        }

        GlideApp.with(this)
            .load(organization.logo)
            .into(binding.image)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPasswordRecoveryBinding = ActivityPasswordRecoveryBinding.inflate(inflater)

    override fun createViewModel(): PasswordRecoveryViewModel = recoveryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar is made the action bar before the up button is enabled;
        // onOptionsItemSelected handles that button as android.R.id.home by finishing.
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * Launches with no extras, so the screen's texts and styling come from
         * onOrganizationSelected.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PasswordRecoveryActivity::class.java))
        }
    }
}
