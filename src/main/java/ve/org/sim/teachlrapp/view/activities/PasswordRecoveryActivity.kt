package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.a
import com.jakewharton.rxbinding3.widget.textChanges
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityPasswordRecoveryBinding
import ve.org.sim.teachlrapp.extensions.addTo
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.view.widgets.applyTint
import ve.org.sim.teachlrapp.view.widgets.setTintedHomeIndicator
import ve.org.sim.teachlrapp.viewmodel.PasswordRecoveryViewModel

class PasswordRecoveryActivity : BaseActivity<PasswordRecoveryViewModel, ActivityPasswordRecoveryBinding>() {

    private val recoveryViewModel by viewModel<PasswordRecoveryViewModel>()
    private val languageVars by inject<LanguageVars>()

    override fun subscribeToViewModel() {
        binding.emailInput.textChanges().subscribe {
            viewModel.updateEmail(it.toString())
        }.addTo(disposables)

        binding.primaryActionButton.a().flatMap {
            viewModel.recoveryRequest().W(1).X()
        }.subscribe {
            submitRecovery(it)
        }.addTo(disposables)

        viewModel.loaderVisibility().subscribe { binding.loader.loader.visibility = it }.addTo(disposables)
        viewModel.buttonEnabled().subscribe { binding.primaryActionButton.isEnabled = it }.addTo(disposables)
    }

    private fun submitRecovery(organization: Organization) {
        val email = binding.emailInput.text.toString()
        viewModel.submitRecovery().subscribe({
            RecoverySuccessActivity.start(
                this,
                email,
                organization.hexColorInt,
                Color.parseColor(organization.colorBg),
                Color.parseColor(organization.fontColor),
                Color.parseColor(organization.colorFontHf)
            )
            finish()
        }, {
            when (it) {
                is HttpException -> {
                    if (it.code() == 404) {
                        showDialog("", languageVars.get("invalid_email") ?: "")
                    }
                }
                else -> showError(it)
            }
        }).addTo(disposables)
    }

    override fun bindOrganization(organization: Organization) {
        supportActionBar?.x(languageVars.get("forgot_password"))

        binding.headline.text = languageVars.get("reset_password")
        binding.subHeadline.text = languageVars.get("enter_email")
        binding.primaryActionButton.text = languageVars.get("send")
        binding.emailInput.hint = languageVars.get("email_placeholder")
        val bgColor = Color.parseColor(organization.colorBg)
        val textColor = Color.parseColor(organization.fontColor)
        val textSubColor = Color.parseColor(organization.colorFontHf)
        binding.container.setBackgroundColor(bgColor)
        binding.headline.setTextColor(textColor)
        binding.subHeadline.setTextColor(textSubColor)
        binding.primaryActionButton.applyTint(organization.hexColorInt)
        binding.emailLayout.editText?.applyTint(organization.hexColorInt)
        binding.loader.loader.applyTint(organization.hexColorInt)
        supportActionBar?.setTintedHomeIndicator(R.drawable.ic_arrow_left, organization.hexColorInt)
        binding.toolbar.appBar.setTitleTextColor(organization.hexColorInt)
        if (VersionHelper.supportsNavigationBarColor()) {
            window.navigationBarColor = organization.hexColorInt
        }

        GlideApp.with(this)
            .load(organization.logo)
            .into(binding.image)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPasswordRecoveryBinding = ActivityPasswordRecoveryBinding.inflate(inflater)

    override fun createViewModel(): PasswordRecoveryViewModel = recoveryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.appBar)
        supportActionBar?.v(true)
        supportActionBar?.s(true)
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

        fun start(context: Context) {
            context.startActivity(Intent(context, PasswordRecoveryActivity::class.java))
        }
    }
}
