/*
 * Hosts the main screen, where taps on the navigation view go to the HomeViewModel, which emits
 * the Menu to show, and FragmentHandler swaps in the matching fragment. Before the base class is
 * created, onCreate sets the status bar to translucent and black. It then asks Firebase for the
 * push token and registers it, asks Play whether an update exists, requests notification
 * permission, and sends tracking files saved offline for SCORM v2 lessons to the server through
 * DownloadsViewModel. onOrganizationSelected retitles and hides menu items and applies the
 * organization's color. Every Rx subscription is added to the inherited disposables so it ends
 * with the activity.
 */
package ve.org.sim.teachlrapp.view.activities

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.academiaccu.R
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.material.itemSelections
import java.io.File
import java.text.DateFormat
import java.util.Date
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Response
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.application.VersionHelper
import ve.org.sim.teachlrapp.core.view.AdapterRow
import ve.org.sim.teachlrapp.core.view.BaseActivity
import ve.org.sim.teachlrapp.databinding.ActivityHomeBinding
import io.reactivex.rxkotlin.addTo
import ve.org.sim.teachlrapp.extensions.openAppInStore
import ve.org.sim.teachlrapp.model.entities.CommitOfflineScoTracking
import ve.org.sim.teachlrapp.model.entities.DownloadedLessonMetadata
import ve.org.sim.teachlrapp.model.entities.MediaType
import ve.org.sim.teachlrapp.model.entities.MultiScormData
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.ScormV2Hierarchy
import ve.org.sim.teachlrapp.model.entities.ScormV2JsonData
import ve.org.sim.teachlrapp.view.FragmentHandler
import ve.org.sim.teachlrapp.view.Menu
import ve.org.sim.teachlrapp.view.fragments.CareersFragment
import ve.org.sim.teachlrapp.view.fragments.DownloadsFragment
import ve.org.sim.teachlrapp.view.fragments.LibraryFragment
import ve.org.sim.teachlrapp.view.fragments.ProfileFragment
import ve.org.sim.teachlrapp.view.fragments.SettingsFragment
import ve.org.sim.teachlrapp.view.widgets.tintView
import ve.org.sim.teachlrapp.viewmodel.DownloadsViewModel
import ve.org.sim.teachlrapp.viewmodel.HomeViewModel

/**
 * Home screen activity; the HomeViewModel type parameter makes the inherited viewModel the same
 * instance as homeViewModel.
 */
class HomeActivity : BaseActivity<HomeViewModel, ActivityHomeBinding>() {
    /**
     * Returned by createViewModel, so viewModel and homeViewModel refer to one object.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * Supplies the downloaded rows read at startup and the call that commits SCO tracking.
     */
    private val downloadsViewModel: DownloadsViewModel by viewModel()
    private val languageVars: LanguageVars by inject()
    private val dateFormat: DateFormat by inject()

    // The permission result is not used.
    private val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->

        }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so the early
     * return makes it safe for onCreate to call this whatever check it ran first.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        notificationPermissionLauncher.launch(
            Manifest.permission.POST_NOTIFICATIONS,
        )
    }

    /**
     * Reads the window's layout params, sets or clears the given bits and writes them back; the
     * write to attributes is what applies the change. Example: flags 0b0101 with bits 0b0100 and
     * on=false gives 0b0001.
     */
    private fun Window.setWindowFlag(
        bits: Int,
        on: Boolean,
    ) {
        val winParams = attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        attributes = winParams
    }

    override fun inflateBinding(inflater: LayoutInflater) = ActivityHomeBinding.inflate(inflater)

    override fun createViewModel(): HomeViewModel = homeViewModel

    /**
     * Ids outside the Menu enum are ignored. For a known item, the translucent status flag set in
     * onCreate is cleared and the bar painted black before the choice goes to the view model.
     */
    private fun handleMenuItemSelected(item: MenuItem) {
        if (Menu.containsId(item.itemId)) {
            if (VersionHelper.isLollipopOrHigher()) {
                window.setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
                window.statusBarColor = Color.BLACK
            }

            viewModel.selectMenuItem(item)
        }
    }

    /**
     * Assigned first in onCreate, before super.onCreate, so it already exists when any setup from
     * the base class runs.
     */
    private lateinit var fragmentHandler: FragmentHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        fragmentHandler = FragmentHandler(supportFragmentManager)

        // Window flags and system UI visibility are set before super.onCreate, so content is laid
        // out behind a black status bar from the first frame.
        window.setWindowFlag(
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            on = true
        )

        val decorView = window.decorView

        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.BLACK

        super.onCreate(savedInstanceState)

        // Fetching the token is asynchronous; the result is handled in onFcmTokenReceived, which
        // ignores failures.
        FirebaseMessaging
            .getInstance()
            .token
            .addOnCompleteListener { task ->
                onFcmTokenReceived(task)
            }

        val appUpdateManager = AppUpdateManagerFactory.create(this)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Only the success path can show the update dialog; failures are only logged.
        appUpdateInfoTask
            .addOnSuccessListener {
                onAppUpdateInfo(it)
            }
            .addOnFailureListener(this::logUpdateError)
            .addOnCanceledListener {
                onUpdateComplete()
            }

        // The permission is requested only while it is not yet granted, so a user who already
        // allowed it sees no prompt.
        if (
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestNotificationPermission()
        }

        // Runs on every creation of the activity, so saved offline tracking is sent again each
        // time the screen is rebuilt.
        performOfflineLessonsUpdate()
    }

    /**
     * take(1) handles only the first list of downloaded rows, so later changes to downloads do not
     * send tracking again during this activity's life.
     */
    private fun performOfflineLessonsUpdate() {
        val subscription = downloadsViewModel.rows
            .take(1)
            .subscribe(this::updateOfflineLessons)

        subscription.addTo(disposables)
    }

    private fun updateOfflineLessons(
        list: List<AdapterRow<*>>,
    ) {
        for (row in list) {
            // Rows whose data is null are skipped.
            val data = row.data as DownloadedLessonMetadata? ?: continue
            val mediaType = data.mediaType

            // Only lessons whose media type code matches SCORM_V2 carry the hierarchy and tracking
            // file handled below.
            if (mediaType == null || mediaType != MediaType.SCORM_V2.code) continue

            "connectivityStateChanged: $list"

            // An anonymous TypeToken subclass keeps the generic List<ScormV2Hierarchy> type at
            // runtime, which Gson needs to build typed elements.
            val itemType = object : TypeToken<List<ScormV2Hierarchy>>() {}.type

            val hierarchy = Gson().
                fromJson<List<ScormV2Hierarchy>>(
                    (row.data as DownloadedLessonMetadata).hierarchy,
                    itemType
                )

            val scores = ScormV2JsonData.toMultiScormData(hierarchy)

            // The path is filesDir/server/<lessonId>/tracking_<scoId>.json, using the scoId of the
            // first SCO. Example: lessonId 12 and scoId "a1" give
            // server/12/tracking_a1.json.
            val completationFile = File(
                File(filesDir, "server"),
                "${(row.data as DownloadedLessonMetadata).lessonId}/tracking_${(scores.first { it.type == 0 } as MultiScormData).data.scoId}.json"
            )

            // A missing file means nothing was tracked offline for this lesson, so there is
            // nothing to send.
            if (!completationFile.exists()) continue

            val fileStr = completationFile.readText()

            // The raw JSON of the file is turned into a commit payload, timed at the file's last
            // write, and queued for upload.
            val trackedAt = dateFormat.format(Date(completationFile.lastModified()))
            performScormCompletion(
                data = row.data as DownloadedLessonMetadata,
                tracking = CommitOfflineScoTracking.fromScormData(
                    fileStr,
                    trackedAt,
                    trackedAt
                )
            )
        }
    }

    /**
     * Registers a token only when the task succeeded and produced a non-null result.
     */
    private fun onFcmTokenReceived(it: Task<String>) {
        if (!it.isSuccessful) return

        val newToken = it.result ?: return

        registerPushToken(
            token = newToken
        )
    }

    /**
     * Only UPDATE_AVAILABLE opens the dialog; any other availability state leaves the screen as it
     * is.
     */
    private fun onAppUpdateInfo(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            showUpdateDialog()
        }
    }

    private fun logUpdateError(exception: Exception) {
        Log.e("UPDATE", "onCreate: error trying to update", exception)
    }

    private fun onUpdateComplete() {
    }

    /**
     * Each menu item's title is set from its Menu index and translation key. Library and Careers
     * visibility changes only when the organization has library settings.
     */
    override fun onOrganizationSelected(organization: Organization) {
        viewBinding.navigationView.apply {

            Menu.values().forEach { menu ->
                this@apply.menu.getItem(menu.index).title = languageVars.translate(menu.langStr)
            }

            val settings = organization.jsonSettings.library

            settings?.run {
                // Library shows only if the library is both internal and active.
                viewBinding.navigationView.menu.getItem(Menu.LIBRARY.index).isVisible =
                    (this.isInternal) && this.isActive

                // Careers shows only for an internal library when the organization has public
                // careers.
                viewBinding.navigationView.menu.getItem(Menu.CAREERS.index).isVisible =
                    (this.isInternal) && organization.hasCareersPublicly()
            }

            // Setting selectedItemId goes through the same item selection listener as a tap, so
            // the profile fragment is shown through the view model. Only the first organization
            // picks this landing tab: a later save of it (profile sync) keeps the user's tab.
            if (supportFragmentManager.fragments.isEmpty())
            selectedItemId = R.id.menu_profile
            setBackgroundColor(organization.getHexColorInt())
        }

        viewBinding.apply {
            loader.loader.tintView(organization.getHexColorInt())
            if (VersionHelper.isLollipopOrHigher()) {
                // The navigation bar takes the organization color only where the helper reports
                // support for system bar colors.
                window.navigationBarColor = organization.getHexColorInt()
            }
        }
    }

    /**
     * skip(1) drops the emission itemSelections makes at subscription for the item already
     * selected, so only later selections reach handleMenuItemSelected.
     */
    override fun initViews() {
        val subscription = viewBinding
            .navigationView
            .itemSelections()
            .skip(1)
            .subscribe(this::handleMenuItemSelected)

        subscription.addTo(disposables)

        viewModel
            .state
            .subscribe(this::updateLoaderVisibility)
            .addTo(disposables)

        viewModel
            .observeMenu()
            .subscribe {
                onMenuChanged(it)
            }
            .addTo(disposables)

        // Start with the "action" extra set to "profile" (for example through start) to open the
        // profile tab directly.
        if (intent.getStringExtra("action") == "profile") {
            viewBinding.navigationView.selectedItemId = R.id.menu_profile
        }
    }

    private fun updateLoaderVisibility(visibility: Int) {
        viewBinding.loader.loader.visibility = visibility
    }

    private fun onMenuChanged(it: Menu) {
        showMenuFragment(it)
    }

    /**
     * The dialog cannot be dismissed by back or by tapping outside; its only button opens the
     * store listing.
     */
    private fun showUpdateDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.dialog_title_update)
            .setMessage(R.string.dialog_msg_update)
            .setCancelable(false)
            .setPositiveButton(R.string.action_update) { dialog, which ->
                onUpdateConfirmed(dialog, which)
            }
            .show()
    }

    private fun onUpdateConfirmed(dialog: DialogInterface, which: Int) {
        openAppInStore()
    }

    /**
     * The when is an expression over the Menu enum, so adding a Menu constant fails to compile
     * until it gets a fragment here.
     */
    private fun showMenuFragment(menuItem: Menu) {
        val fragmentClass =
            when (menuItem) {
                Menu.LIBRARY -> LibraryFragment::class.java
                Menu.CAREERS -> CareersFragment::class.java
                Menu.PROFILE -> ProfileFragment::class.java
                Menu.SETTINGS -> SettingsFragment::class.java
                Menu.DOWNLOADS -> DownloadsFragment::class.java
            }

        fragmentHandler.showFragment(
            fragmentClass
        )
    }

    /**
     * Parses the hierarchy again to get the scoId of the first type-0 entry, the same one used in
     * the tracking file name; a null metadata id is sent as -1.
     */
    private fun performScormCompletion(data: DownloadedLessonMetadata, tracking: CommitOfflineScoTracking) {
        val lessonId = data.lessonId

        "performCompletation: marking completed lessonId: $lessonId"

        val itemType = object : TypeToken<List<ScormV2Hierarchy>>() {}.type

        val hierarchy = Gson().
            fromJson<List<ScormV2Hierarchy>>(
                data.hierarchy,
                itemType
            )

        val hierarchies = ScormV2JsonData.toMultiScormData(hierarchy)

        val queuedCompletation = downloadsViewModel.commitScoTracking(
            data.organizationId,
            data.id ?: -1L,
            (hierarchies.first { it.type == 0 } as MultiScormData).data.scoId,
            tracking
        )

        val subscription = queuedCompletation
            .subscribe(
                {
                    onCompletionResponse(it as Response<*>)
                },
                {
                    onCompletionError(it)
                }
            )

        subscription.addTo(disposables)
    }

    private fun onCompletionError(it: Throwable) {

    }

    /**
     * Any Retrofit response is accepted here; success is judged by isSuccessful, meaning an HTTP
     * code from 200 to 299.
     */
    private fun onCompletionResponse(response: Response<*>) {
        if (response.isSuccessful) {
            "performScormCompletation: ${response.body()}"
        } else {
            "sendError: ${response.errorBody()}"
        }
    }

    /**
     * Sends the FCM token through the inherited authRepository.
     */
    private fun registerPushToken(token: String) {
        val authToken = token

        val subscription = authRepository.updateFirebaseToken(
            authToken,
            "YOUR_CLIENT_APP_ID"
        )
            .subscribe(
                {
                    onTokenRegistered()
                },
                {
                    ignoreTokenError(it)
                },
            )

        subscription.addTo(disposables)
    }

    private fun onTokenRegistered() {

    }

    private fun ignoreTokenError(it: Throwable) {

    }

    companion object {
        /**
         * Builds an explicit intent for this activity and copies the optional bundle into its
         * extras, e.g. "action" = "profile" read by initViews.
         */
        fun start(context: Context, params: Bundle? = null) {
            val intent = Intent(context, HomeActivity::class.java)
            params?.let {
                intent.putExtras(it)
            }
            context.startActivity(intent)
        }
    }
}
