/*
 * The start (README): the replacement server, then the app from TeachlrApp and its launcher.
 * OrganizationActivity loads the platform named by R.string.main_domain, stores it with its
 * language texts and opens the sign-in screen; the test prints what that screen shows and saves
 * it as target/screenshots/login.png.
 */
package ve.org.sim.teachlrapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.academiaccu.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ve.org.sim.teachlrapp.application.TeachlrApp
import ve.org.sim.teachlrapp.auth.startManifestProviders
import ve.org.sim.teachlrapp.model.repository.company.OrganizationStorage
import ve.org.sim.teachlrapp.scenes.auth.LoginActivity
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.start()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startReachesSignInWithTheOrganizationStored() {
        startManifestProviders()
        ActivityScenario.launch(OrganizationActivity::class.java).use {
            val next = nextStartedActivity()
            assertEquals(LoginActivity::class.java.name, next.component?.className)
            val organization = get<OrganizationStorage>(OrganizationStorage::class.java).getActiveOrganization()
            val app = ApplicationProvider.getApplicationContext<TeachlrApp>()
            assertEquals(app.getString(R.string.main_domain), organization?.domain)
            val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println(screenText(login))
            save(login, "login")
        }
    }
}

/** Idles the main looper until the app starts another activity (its io work runs on real threads). */
fun nextStartedActivity(timeoutMillis: Long = 15000): Intent {
    val app = shadowOf(ApplicationProvider.getApplicationContext<TeachlrApp>())
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        app.nextStartedActivity?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("no activity was started")
}

/** The texts, hints and buttons that the screen shows, one a line, top to bottom. */
fun screenText(activity: Activity): String {
    val lines = mutableListOf("== ${activity.javaClass.simpleName}")
    val root = activity.window.decorView
    fun walk(view: View) {
        if (view !== root && view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty()
            val hint = if (view is EditText) view.hint?.toString().orEmpty() else ""
            if (text.isNotBlank() || hint.isNotBlank()) {
                lines += "${view.javaClass.simpleName}: ${text.ifBlank { "[$hint]" }}"
            }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
    }
    walk(root)
    return lines.joinToString("\n")
}

/** Draws the screen into target/screenshots/NAME.png. */
fun save(activity: Activity, name: String) {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    File("target/screenshots").mkdirs()
    File("target/screenshots/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
