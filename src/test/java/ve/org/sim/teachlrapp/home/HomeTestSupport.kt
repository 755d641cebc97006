/*
 * Shared steps of the home tests: the app's own start (OrganizationActivity stores the platform),
 * sign-in as ana through AuthRepository, the home screen opened with the intent the app sends, and
 * waits that idle the main looper while the io work runs on real threads.
 */
package ve.org.sim.teachlrapp.home

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.screenText
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity

val app: TeachlrApp get() = ApplicationProvider.getApplicationContext()

inline fun <reified T : Any> koin(): T = get(T::class.java)

/** Idles the main looper until [done] holds, or fails with [what]. */
fun waitFor(what: String, timeoutMillis: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        // Advancing the clock lets the frames run, so lists lay out their rows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for: $what")
}

/** The first value of a stream that delivers on the main thread. */
fun <T : Any> Observable<T>.await(): T {
    var value: T? = null
    var error: Throwable? = null
    val d = take(1).subscribe({ value = it }, { error = it })
    waitFor("a value") { value != null || error != null }
    d.dispose()
    error?.let { throw it }
    return value!!
}

fun <T : Any> Single<T>.await(): T = toObservable().await()
fun Completable.await() = toSingleDefault(Unit).await()

/** The app's start stores the platform; then ana signs in through AuthRepository. */
fun signInAsAna(): User {
    // On a device the manifest's FirebaseInitProvider does this; Robolectric installs no providers.
    com.google.firebase.FirebaseApp.initializeApp(app)
    ActivityScenario.launch(OrganizationActivity::class.java).use { nextStartedActivity() }
    return koin<AuthRepository>().login("ana", "ana12345", "es", false, emptyMap()).await()
}

/** Home opened as HomeActivity.start opens it, with the landing tab shown. */
fun openHome(): HomeActivity {
    val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
    waitFor("the landing tab") { home.supportFragmentManager.fragments.any { it.isVisible } }
    return home
}

fun HomeActivity.visibleFragment(): Fragment? = supportFragmentManager.fragments.firstOrNull { it.isVisible && it.view != null }

/** The next started activity of [screen], skipping others (home also sends the permission request). */
fun startedActivity(screen: Class<*>): Intent {
    while (true) nextStartedActivity().takeIf { it.component?.className == screen.name }?.let { return it }
}

/** Waits until the screen shows [text] and returns what it shows. */
fun HomeActivity.waitForText(text: String): String {
    var shown = ""
    runCatching { waitFor(text) { screenText(this).also { shown = it }.contains(text) } }
        .onFailure { throw AssertionError("'$text' not shown; the screen showed:\n$shown") }
    return shown
}

/** The shown TextView whose text is one of [texts]. */
fun android.app.Activity.textView(vararg texts: String): android.widget.TextView {
    fun find(v: android.view.View): android.widget.TextView? = when {
        !v.isShown -> null
        v is android.widget.TextView && v.text?.toString() in texts -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return find(window.decorView) ?: throw AssertionError("none of ${texts.toList()} shown:\n${screenText(this)}")
}
