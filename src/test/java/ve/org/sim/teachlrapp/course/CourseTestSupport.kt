/*
 * Shared steps of the course-area tests: the app's own start and sign-in against the replacement
 * server, waiting for RxJava results while the main looper runs, and screens opened the way the
 * app opens them.
 */
package ve.org.sim.teachlrapp.course

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.reactivex.Single
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.screenText
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity

val app: TeachlrApp get() = ApplicationProvider.getApplicationContext()

inline fun <reified T : Any> koin(): T = get(T::class.java)

/** Idles the main looper until [done] holds (io work runs on real threads); else fails showing [screen]. */
fun until(screen: Activity? = null, timeoutMillis: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out\n" + screen?.let { screenText(it) })
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The value of [single], its results delivered on the main looper. */
fun <T : Any> await(single: Single<T>): T {
    var value: T? = null
    var error: Throwable? = null
    single.subscribe({ value = it }, { error = it })
    until { value != null || error != null }
    error?.let { throw it }
    return value!!
}

/** The app's start (the launcher stores the organization) and its password sign-in. */
fun signIn(login: String = "ana", password: String = "ana12345") {
    ActivityScenario.launch(OrganizationActivity::class.java).use { nextStartedActivity() }
    await(koin<AuthRepository>().login(login, password, "es", false, emptyMap()))
}

/** The course as its preview loads it (details) or as the student dashboard loads it. */
fun preview(slug: String): Course = await(koin<CourseRepository>().getCourseOutline(slug)).data as Course
fun dashboard(slug: String): Course = await(koin<CourseRepository>().getCourseBySlug(slug)).data as Course

/** Starts the screen the app starts with [launch] from a screen, and returns it running. */
fun <A : Activity> open(launch: (Activity) -> Unit): A {
    launch(Robolectric.buildActivity(Activity::class.java).setup().get())
    val intent: Intent = nextStartedActivity()
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<A>
    return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
}
