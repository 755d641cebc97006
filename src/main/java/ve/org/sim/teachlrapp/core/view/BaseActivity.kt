/*
 * Provides a shared activity base that applies the stored app language before the context
 * attaches, reports the last update for screens that need a session, routes view-model errors into
 * dialogs, and times visits to screens. onCreate builds the view model before super.onCreate, then
 * inflates the binding and subscribes to the organization and error streams, all held in the
 * injected disposables that onDestroy clears. For Visitable screens, the first resume reports a
 * visit and onStop reports its end, which resets visitId to null. Session failures, either a 401
 * or a 400 whose body mentions an expired token, clear user data and restart at the organization
 * screen.
 */
package ve.org.sim.teachlrapp.core.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.academiaccu.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import retrofit2.HttpException
import ve.org.sim.teachlrapp.TimeMarkerHelper
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.core.viewmodel.BaseViewModel
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.scenes.auth.LoginActivity
import ve.org.sim.teachlrapp.view.activities.MissingFieldsActivity
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity
import ve.org.sim.teachlrapp.view.activities.PasswordRecoveryActivity
import ve.org.sim.teachlrapp.view.activities.RegistryActivity
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity
import ve.org.sim.teachlrapp.viewmodel.AppViewModel
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseActivity<VM : BaseViewModel, BINDING : ViewBinding> : AppCompatActivity() {

    companion object {
        /**
         * Unit for the visit timer delay; timeUnit exposes the same value read-only to other
         * classes.
         */
        private val delayUnit = TimeUnit.MINUTES
        val timeUnit: TimeUnit
            get() = delayUnit
    }

    /**
     * Activities implementing this get visit reporting; the screen name and course id are zipped
     * into the key passed to the time marker.
     */
    interface Visitable {
        fun getScreenName(): Single<String>
        fun getCourseIdSingle(): Single<Long>
    }

    /** Screens write one of the two binding factories; each hands on to the other. */
    protected open fun inflateBinding(layoutInflater: LayoutInflater): BINDING = createBinding(layoutInflater)
    protected open fun createBinding(inflater: LayoutInflater): BINDING = inflateBinding(inflater)

    lateinit var viewBinding: BINDING
        private set
    val binding: BINDING
        get() = viewBinding
    fun binding(): BINDING = viewBinding

    lateinit var viewModel: VM
        private set

    /** Screens write one of the two view-model factories; each hands on to the other. */
    protected open fun createViewModel(): VM = provideViewModel()
    protected open fun provideViewModel(): VM = createViewModel()

    /**
     * Runs once the binding is set as content. Screens override it or one of the hooks it runs.
     */
    protected open fun initViews() {
        setupListeners(); bindActions(); subscribeToViewModel(); observeViewModel()
        configureObservables(); bindViewListeners(); observeCourse(); observeCareer()
    }
    protected open fun setupListeners() {}
    protected open fun bindActions() {}
    protected open fun subscribeToViewModel() {}
    protected open fun observeViewModel() {}
    protected open fun configureObservables() {}
    protected open fun bindViewListeners() {}
    protected open fun observeCourse() {}
    protected open fun observeCareer() {}

    // DisposableManagement
    val disposables: CompositeDisposable by inject()
    fun disposables(): CompositeDisposable = disposables

    /**
     * Id returned by the time marker for the open visit; null means no visit is open, which makes
     * the next opening report schedule a follow-up timer, and an end report sets it back to null.
     */
    protected var visitId: Long? = null

    protected val authRepository: AuthRepository by inject()
    protected val timeMarkerHelper: TimeMarkerHelper by inject()
    protected val appSettings: AppSettings by inject()

    /**
     * Limits the onResume visit report to the first resume of this instance, so later resumes
     * after onStop do not reopen a visit.
     */
    private var firstResume = true

    override fun attachBaseContext(newBase: Context) {
        // Falls back to Spanish when no locale is stored; only the language comes from the
        // setting, while country and variant are kept from the device default.
        val localeToSwitchTo = appSettings.locale ?: AppLocale.SPANISH
        val originalLocale = Locale.getDefault()
        val locale = Locale(
            localeToSwitchTo.tag,
            originalLocale.country,
            originalLocale.variant,
        )
        // From API 24 a new context is built from the changed configuration; older versions update
        // the resources in place and keep the original context.
        val localeUpdatedContext: Context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val configuration = newBase.resources.configuration

            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)

            newBase.createConfigurationContext(configuration)
        } else {
            val resources = newBase.resources
            val configuration = resources.configuration
            configuration.locale = locale
            configuration.setLayoutDirection(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)

            newBase
        }
        super.attachBaseContext(localeUpdatedContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so it exists for every later step; the organization,
        // login, registry and password recovery screens skip the check that follows.
        viewModel = createViewModel()
        // If goes to login for some reason, no need to verify if the user is authorized. Just make sure we are on time with LastUpdate
        if ((!(this is OrganizationActivity)) && (!(this is LoginActivity)) &&
            (!(this is RegistryActivity)) && (!(this is PasswordRecoveryActivity)) && (this !is MissingFieldsActivity))
        {
            // The subscription goes into disposables, so it is disposed when onDestroy clears
            // them.
            authRepository.reportLastUpdate().subscribe({ result ->

            }
            , { error ->
                    if (error is HttpException) {
                        // If unauthorized then delete user data and show org selection screen again, re-start session
                        if (error.code() == 401) {
                            logout()
                            Log.e("LAST_ACTIVITY", "reportLastUpdate: UNAUTHORIZED ", error)
                        }
                    }

                })
                .addTo(disposables)
        }
        super.onCreate(savedInstanceState)
        // The binding is inflated after super.onCreate and set as content before initViews runs,
        // so initViews can use viewBinding.
        viewBinding = inflateBinding(layoutInflater)
        setContentView(viewBinding.root)
        // Only AppViewModel offers organization updates; each emitted organization is handed to
        // the subclass through onOrganizationSelected.
        if (viewModel is AppViewModel) {
            (viewModel as AppViewModel)
                .organizationFlowable()
                .subscribe { organization ->
                    onOrganizationSelected(organization)
                }
                .addTo(disposables)
        }

        // Observe the model errors
        viewModel
            .distinctErrors
            .subscribe { error ->
                handleError(error)
            }
            .addTo(disposables)

        initViews()
    }


    override fun onDestroy() {
        if (disposables.size() > 0) {
            // clear disposes every subscription but leaves the container usable, unlike dispose.
            disposables.clear()
        }
        super.onDestroy()
    }

    private fun visitKeySingle(): Single<Pair<String, Long>> {
        // Non-Visitable activities get a Single that never emits, so reportVisit does nothing for
        // them.
        return if (this is Visitable) {
            Single.zip(getScreenName(), getCourseIdSingle()) { screenTag, screenCourseId ->
                Pair(screenTag, screenCourseId)
            }.subscribeOn(AndroidSchedulers.mainThread())
        } else {
            Single.never()
        }
    }

    private fun scheduleVisitTimer() {
        // Fires once after five minutes and reports the visit again with the current visitId if a
        // visit is still open; the timer sits in disposables, so it ends with the activity.
        Single.timer(5, delayUnit).subscribe { id ->
            if (visitId != null) reportVisit()
        }.addTo(disposables)
    }

    // @param: [endVisit] refers to the visit of this activity ending, not to the whole app finishing
    private fun reportVisit(endVisit: Boolean = false) {
        // The current visitId is passed so the helper can continue an open visit. The subscription
        // is kept in timeMarkerHelper.disposables rather than the activity's, so an end report
        // from onStop is not cancelled by onDestroy.
        visitKeySingle()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ visitKey ->
                timeMarkerHelper.subscribeTimeMark(visitKey.first, visitKey.second, visitId) { id ->
                    if (visitId == null && !endVisit) {
                        // Example: the first resume reports with visitId null, so a five-minute
                        // timer starts; when it fires visitId holds an id and no further timer is
                        // scheduled.
                        scheduleVisitTimer()
                    }

                    visitId = if (endVisit) null else id
                }
            }, {

            }).addTo(timeMarkerHelper.disposables)
    }

    protected fun reportStopVisit() {
        reportVisit(true)
    }

    override fun onResume() {
        super.onResume()

        // StudentDashboardActivity is excluded from automatic visit reporting here and in onStop.
        if ((this is Visitable) && (this !is StudentDashboardActivity) && firstResume) {
            println("${javaClass.name}: onResume")
            reportVisit()
            firstResume = false
        }
    }

    override fun onStop() {
        if ((this is Visitable) && (this !is StudentDashboardActivity)) {
            println("${javaClass.name}: onStop")
            reportStopVisit()
        }

        super.onStop()
    }

    /**
     * A session error dialog cannot be dismissed by back or an outside tap, only by OK, which then
     * logs out.
     */
    fun showError(title: String, message: String, isSessionError: Boolean = false) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(!isSessionError)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (isSessionError) { // Session expired, go to Org screen
                    logout()
                }
            }
            .show()
    }

    /**
     * Opens the organization screen only after user data is cleared; NEW_TASK with CLEAR_TASK
     * removes every existing activity, so back cannot return to a signed-in screen. A failed clear
     * leaves the user where they are.
     */
    private fun logout() {
        authRepository.getLocalDataSource.clearUsers().subscribe({
            val intent = Intent(this@BaseActivity, OrganizationActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            this@BaseActivity.startActivity(intent)
        }, { error -> }).addTo(disposables)
    }

    fun showMessage(title: String, message: String) = showError(title, message)
    fun showDialog(title: String, message: String) = showError(title, message)
    fun showAlert(title: String, message: String) = showError(title, message)
    fun showError(error: Throwable) = handleError(error)
    fun handleGeneralError(error: Throwable) = handleError(error)

    fun handleError(error: Throwable) {
        if (error is HttpException) {
            if (error.code() == 400) {
                // The error body is read as text and searched case-insensitively for the phrase; a
                // missing body falls through to the generic message.
                val errorString = error.response()?.errorBody()?.string() ?: ""
                if (errorString.contains("Token Expired", true)) { // This means that we need to start over
                    showError(getString(R.string.an_error_has_ocurred), getString(R.string.expired_session), true)
                    return
                } else {
                    showError(getString(R.string.an_error_has_ocurred), error.localizedMessage ?: "")
                    return
                }

            } else if (error.code() == 401) {
                // A 401 logs out straight away without showing a dialog.
                logout()
                return
            }
        }

        // Every other error, HTTP or not, shows its localized message.
        showError(getString(R.string.an_error_has_ocurred), error.localizedMessage ?: "")
    }

    fun openUrl(url: String) {
        // Empty urls are ignored; otherwise the system chooses an app to handle ACTION_VIEW.
        if (url.isEmpty()) return
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("OPEN_URL", "openUrl: no activity to handle the link", e)
        }
    }

    /** Gets each organization the view model emits. Screens override it or one of the hooks it runs. */
    protected open fun onOrganizationSelected(organization: Organization) {
        customizeTheme(organization); applyOrganization(organization); applyOrganizationTheme(organization)
        applyOrganizationTint(organization); applyBranding(organization); bindOrganization(organization)
    }
    protected open fun customizeTheme(organization: Organization) {}
    protected open fun applyOrganization(organization: Organization) {}
    protected open fun applyOrganizationTheme(organization: Organization) {}
    protected open fun applyOrganizationTint(organization: Organization) {}
    protected open fun applyBranding(organization: Organization) {}
    protected open fun bindOrganization(organization: Organization) {}
}
