/*
 * Shared steps of the auth and core tests: Koin lookups, waiting for Rx results while the main
 * looper runs, the platform loaded as the launcher loads it, a seed user signed in through the
 * app's repository, dialog texts, the filling of FormFieldAdapter forms, the manifest's content
 * providers started as a device starts them, and a stand-in for Facebook's Graph host.
 */
package ve.org.sim.teachlrapp.auth

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.academiaccu.R
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.scenes.auth.LoginActivity
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.time.Duration

inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

fun app(): TeachlrApp = ApplicationProvider.getApplicationContext()

/** Runs the main looper, frames included. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** Idles until [value] gives non-null (io work runs on real threads). */
fun <T> waitFor(timeoutMillis: Long = 15000, value: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        idle()
        value()?.let { return it }
        Thread.sleep(30)
    }
    throw AssertionError("timed out waiting")
}

fun <T : Any> await(single: Single<T>): T {
    var result: Result<T>? = null
    single.subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    return waitFor { result }.getOrThrow()
}

fun await(completable: Completable) = await(completable.toSingleDefault(Unit))

/** The platform of R.string.main_domain, loaded and stored as the launcher does. */
fun loadOrganization(): Organization =
    await(koin<OrganizationRepository>().loadOrganization(app().getString(R.string.main_domain)))

fun signIn(login: String = "ana", password: String = "ana12345"): User {
    loadOrganization()
    return await(koin<AuthRepository>().login(login, password, "es", false))
}

/** The sign-in screen of the stored platform, in the mode the platform opens it (company sign-in) or NATIVE. */
fun loginScreen(native: Boolean): LoginActivity {
    startManifestProviders()
    loadOrganization()
    val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app(), LoginActivity::class.java)).setup().get()
    waitFor { runCatching { login.organization }.getOrNull() }
    if (native) login.binding.authMode.performClick()
    return login
}

/** Waits for a dialog, closes it and gives its message. */
fun dialogMessage(): String = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
    .let { it.dismiss(); it.findViewById<TextView>(android.R.id.message)!!.text.toString() }

fun <T : View> View.find(type: Class<T>): T? = when {
    type.isInstance(this) -> type.cast(this)
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
    else -> null
}

/** Fills a FormFieldAdapter list: each text row with [text] of its input, each select row with its first option. */
fun fillForm(list: RecyclerView, text: (EditText) -> String) {
    for (i in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(i)
        val row = waitFor { list.findViewHolderForAdapterPosition(i) }.itemView
        row.find(EditText::class.java)?.let { it.setText(text(it)) }
        row.find(Spinner::class.java)?.setSelection(1)
        idle()
    }
}

/** The label of each row of a FormFieldAdapter list. */
fun RecyclerView.labels(): List<String> = (0 until adapter!!.itemCount).map { i ->
    scrollToPosition(i)
    val row = waitFor { findViewHolderForAdapterPosition(i) }.itemView
    (row.find(TextInputLayout::class.java)?.hint ?: row.find(TextView::class.java)!!.text).toString()
}

/** Starts the content providers that the app's manifest declares, as a device does before the app runs. */
fun startManifestProviders() = app().packageManager.getPackageInfo(app().packageName, PackageManager.GET_PROVIDERS)
    .providers.orEmpty().forEach {
        Robolectric.buildContentProvider(app().classLoader.loadClass(it.name).asSubclass(ContentProvider::class.java)).create(it)
    }

/**
 * Stand-in for Facebook's Graph host, which can't be reached here: its "me" request is answered
 * with [profile]; every other https request fails as it does offline.
 */
fun facebookGraph(profile: String) {
    System.setProperty("test.graph.me", profile)
    runCatching { URL.setURLStreamHandlerFactory { if (it == "https") GraphHost() else null } }
}

private class GraphHost : URLStreamHandler() {
    override fun openConnection(u: URL): URLConnection = object : HttpURLConnection(u) {
        val me = System.getProperty("test.graph.me").takeIf { u.host == "graph.facebook.com" && u.path.endsWith("/me") }
        override fun connect() { me ?: throw IOException("offline: $u") }
        override fun disconnect() {}
        override fun usingProxy() = false
        override fun getResponseCode(): Int = HTTP_OK.also { connect() }
        override fun getInputStream(): InputStream = me?.byteInputStream() ?: throw IOException("offline: $u")
    }
}
