/*
 * Collects the values a sign-in still lacks and then retries that sign-in through LoginViewModel.
 * The companion start method packs the credentials, missing fields, sign-in mode and optional
 * social info into intent extras, and onCreate reads them back into the view model. initViews
 * subscribes to the view model's streams to build the form, toggle the loader and button, and open
 * HomeActivity once auth turns active. completeLogin calls signIn and turns HTTP 402 and 400 into
 * specific messages; every other error goes to handleError.
 */
package ve.org.sim.teachlrapp.view.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import com.academiaccu.R
import com.jakewharton.rxbinding3.view.clicks
import java.io.Serializable
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException
import ve.org.sim.teachlrapp.GlideApp
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityMissingFieldsBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.getSerializableExtraFromActivity
import ve.org.sim.teachlrapp.model.entities.MissingField
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.scenes.auth.LoginViewModel
import ve.org.sim.teachlrapp.scenes.auth.SingInMode
import ve.org.sim.teachlrapp.view.adapter.FormFieldAdapter
import ve.org.sim.teachlrapp.view.widgets.addSpacing
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.RegistryViewModel

/**
 * Asks the user for the fields still missing after signing in and then
 * retries the login with them.
 */
class MissingFieldsActivity : BaseActivity<LoginViewModel, ActivityMissingFieldsBinding>() {

	/**
	 * Handed to the base class through createViewModel, so the inherited viewModel calls below go
	 * to this instance.
	 */
	private val loginViewModel: LoginViewModel by viewModel()
	private val languageVars: LanguageVars by inject()

	private lateinit var formFieldAdapter: FormFieldAdapter

	/**
	 * Filled from intent extras in onCreate; absent extras leave these empty, or NATIVE for the
	 * mode.
	 */
	private var login = ""
	private var password = ""
	private var language = ""
	private var missingFields: Array<MissingField> = arrayOf()
	private var signInMode: SingInMode = SingInMode.NATIVE
	private var socialLoginInfo: JSONObject? = null

	override fun inflateBinding(inflater: LayoutInflater): ActivityMissingFieldsBinding {
		return ActivityMissingFieldsBinding.inflate(inflater)
	}

	override fun createViewModel(): LoginViewModel {
		return loginViewModel
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		login = intent?.getStringExtra("login").orEmpty()
		password = intent?.getStringExtra("password").orEmpty()
		language = intent?.getStringExtra("lang").orEmpty()
		// The extra is stored as an array by start, so it is read back with the array class; an
		// absent extra gives an empty array.
		missingFields =
				getSerializableExtraFromActivity("missing_fields", Array<MissingField>::class.java) ?: arrayOf()
		signInMode =
				getSerializableExtraFromActivity("sign_in_mode", SingInMode::class.java) ?: SingInMode.NATIVE
		// Social info is parsed only when the extra is present and non-empty; malformed JSON is
		// swallowed and leaves the field null.
		intent?.getStringExtra("social_login_info")?.let {
			if (it.isNotEmpty()) {
				socialLoginInfo = try {
					JSONObject(it)
				} catch (exception: Exception) {
					null
				}
			}
		}

		// Seeds the view model with everything signIn needs before the user edits the form.
		viewModel.setLogin(login)
		viewModel.setPassword(password)
		viewModel.setMissingFields(missingFields)
		viewModel.setSignInMode(signInMode)
		// setInfo runs only when the JSON parsed.
		socialLoginInfo?.let { viewModel.setInfo(it) }

		viewModel.organizationFlowable()
				.subscribe {
					this.formFieldAdapter.organization = it
				}
				.addTo(this.disposables)
	}


	override fun onOrganizationSelected(organization: Organization) {
		formFieldAdapter.organization = organization
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse, so these
		// organization colours must be in a form such as "#RRGGBB".
		val bgColor = Color.parseColor(organization.colorBg)
		val fontColorPrimary = Color.parseColor(organization.fontColor)
		val fontColorSecondary = Color.parseColor(organization.colorFontHf)
		binding.missingFieldContainer.setBackgroundColor(bgColor)
		binding.lastStep.setTextColor(fontColorPrimary)
		binding.basicInfo.setTextColor(fontColorSecondary)
		binding.primaryActionButton.tintView(organization.getHexColorInt())
		binding.lastStep.text = languageVars.translate("last_step")
		binding.basicInfo.text = languageVars.translate("add_basic_info")
		binding.primaryActionButton.text = languageVars.translate("login")
		GlideApp.with(this)
		    .load(organization.logo)
		    .into(binding.image)
	}

	override fun initViews() {
		binding.primaryActionButton
				.clicks()
				.subscribe {
					completeLogin()
				}
				.addTo(this.disposables)

		viewModel.formFields
				.subscribe { fields ->
					// The form is built only once, from the first emitted list
					if (!::formFieldAdapter.isInitialized) {
						// Each map entry becomes a Country, with its value as the first argument
						// and its key as the second.
						val countries = languageVars.countries().map { RegistryViewModel.Country(it.value, it.key) }
						formFieldAdapter = FormFieldAdapter(countries).also { it.setLanguageVars(languageVars) }
						// Each edit is forwarded to the view model, which holds the field values
						// that signIn submits.
						formFieldAdapter.setOnFieldChangedListener { field, value ->
							viewModel.setFieldValue(field, value)
						}
						binding.registryFieldsList.adapter = formFieldAdapter
						binding.registryFieldsList.addSpacing(R.dimen.dimen_18dp, 1)
						formFieldAdapter.setItems(fields)
					}
				}
				.addTo(this.disposables)

		viewModel.state
				.subscribe {
					// The state stream emits a visibility constant, which is applied directly.
					binding.loader.loader.visibility = it
				}
				.addTo(this.disposables)

		viewModel.authState
				.subscribe({ active ->
					if (active) {
						// take(1) makes only the first user emission open HomeActivity, and finish
						// drops this screen from the back stack.
						viewModel.userObservable()
								.take(1)
								.subscribe {
									HomeActivity.start(this)
									finish()
								}
								.addTo(this.disposables)
					}
				}, {
					// An error here is printed, and it ends this subscription.
					System.err.println(it)
				})
				.addTo(this.disposables)

		viewModel.formValid
				.subscribe {
					binding.primaryActionButton.isEnabled = it
				}
				.addTo(this.disposables)
	}

	private fun completeLogin() {
		viewModel.signIn(language)
				.subscribe({ result ->
					val user = result.first
					// Sign-in counts as complete only with a non-null token and no errorInfo; any
					// other result shows the generic missing-fields message.
					if (user.token != null && user.errorInfo == null) {
						appSettings.locale = AppLocale.fromCode(user.language)
					} else {
						showError("", languageVars.translate("required_fields_missing").orEmpty())
					}
				}, { error ->
					if (error is HttpException) {
						// On 402, the current organization is read once so that the
						// "#emailsupport#" placeholder in the support message can be replaced with
						// its support address.
						if (error.code() == 402) {
							viewModel.organizationFlowable()
									.take(1)
									.subscribe { organization ->
										val title = languageVars.translate("school_suspended").orEmpty()
										val message = languageVars.translate("contact_support")
												?.replace("#emailsupport#", organization.supportEmail)
												.orEmpty()
										showError(title, message)
									}
									.addTo(this.disposables)
						} else if (error.code() == 400) {
							showError("", languageVars.translate("username_password_invalid").orEmpty())
						} else {
							handleError(error)
						}
					} else {
						handleError(error)
					}
				})
				.addTo(this.disposables)
	}

	companion object {
		fun start(
			context: Context,
			language: String,
			missingFields: Set<MissingField>,
			login: String,
			password: String,
			info: JSONObject?,
			mode: SingInMode
		) {

			val starter =
					Intent(context, MissingFieldsActivity::class.java).apply {
						// The set is converted to an array so that it travels as one Serializable
						// extra matching the array type onCreate expects.
						putExtra("missing_fields", missingFields.toTypedArray() as Serializable)
						putExtra("login", login)
						putExtra("password", password)
						putExtra("lang", language)
						putExtra("sign_in_mode", mode)
						info?.let {
							// The JSON travels as a string and is parsed again in onCreate; when
							// info is null, no extra is added.
							putExtra("social_login_info", it.toString())
						}
					}
			context.startActivity(starter)
		}
	}
}
