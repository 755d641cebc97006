/*
 * Shared steps of the lessons tests: ana signs in through the app's AuthRepository on the
 * organization the launcher loads, course 12 (every lesson type) comes from the dashboard call,
 * and the course viewer is opened the way the student dashboard opens it (a lesson row click).
 */
package ve.org.sim.teachlrapp.lessons

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.academiaccu.R
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.model.entities.Course
import ve.org.sim.teachlrapp.model.entities.Lesson
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.model.repository.company.OrganizationRepository
import ve.org.sim.teachlrapp.model.repository.course.CourseRepository
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.view.activities.CourseViewActivity
import ve.org.sim.teachlrapp.view.activities.StudentDashboardActivity

val app: TeachlrApp get() = ApplicationProvider.getApplicationContext()
inline fun <reified T : Any> koin(): T = get(T::class.java)

/** Idles the main looper until [done] holds (io work runs on real threads). */
fun waitFor(what: String, timeoutMillis: Long = 20000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

/** The result of a Single that may deliver on the main thread (the test's own thread). */
fun <T : Any> Single<T>.await(): T {
    var value: T? = null
    var error: Throwable? = null
    subscribe({ value = it }, { error = it })
    waitFor("a result") { value != null || error != null }
    error?.let { throw it }
    return value!!
}

fun Completable.await() { toSingleDefault(Unit).await() }

/** ana signed in on the organization of R.string.main_domain; returns course 12 as the dashboard loads it. */
fun signInAndLoadCourse(): Course {
    koin<OrganizationRepository>().loadOrganization(app.getString(R.string.main_domain)).await()
    koin<AuthRepository>().login("ana", "ana12345", "es", false, emptyMap()).await()
    return freshCourse()
}

fun freshCourse(): Course = koin<CourseRepository>().getCourseBySlug("intro-datos").await().data as Course

fun Course.lesson(id: Long): Lesson = allChapterItems.first { it.id == id }

/** Opens the student dashboard of [course] and clicks the row of [lessonId]: the intent it starts. */
fun dashboardLessonIntent(course: Course, lessonId: Long): Intent {
    StudentDashboardActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), course)
    val dashboard = Robolectric.buildActivity(StudentDashboardActivity::class.java, nextStartedActivity()).setup().get()
    val list = dashboard.findViewById<RecyclerView>(R.id.itemList)
    rowWith(list, course.lesson(lessonId).lessonDetail.title).performClick()
    return nextStartedActivity().also { assertEquals(CourseViewActivity::class.java.name, it.component!!.className) }
}

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The course viewer opened on [lessonId] as the dashboard opens it, with its lesson fragment shown. */
fun openLesson(course: Course, lessonId: Long): CourseViewActivity {
    val activity = Robolectric.buildActivity(CourseViewActivity::class.java, dashboardLessonIntent(course, lessonId)).setup().get()
    waitFor("the lesson fragment") { activity.supportFragmentManager.findFragmentById(R.id.lessonPager) != null }
    return activity
}

/** The row of [list] that shows [text], once the list has laid it out. */
fun rowWith(list: RecyclerView, text: String): View {
    var row: View? = null
    waitFor("the row $text") {
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).any { t -> t.contains(text) } }
        row != null
    }
    return row!!
}
