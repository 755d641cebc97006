/*
 * The session plumbing against the replacement server: the guard that signs out on a 401, visit
 * tracking, the header interceptor of the app's HTTP client, and the local user store.
 */
package ve.org.sim.teachlrapp.core

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.academiaccu.R
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException
import retrofit2.Response
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.TimeMarkerHelper
import ve.org.sim.teachlrapp.auth.app
import ve.org.sim.teachlrapp.auth.await
import ve.org.sim.teachlrapp.auth.koin
import ve.org.sim.teachlrapp.auth.loadOrganization
import ve.org.sim.teachlrapp.auth.signIn
import ve.org.sim.teachlrapp.auth.waitFor
import ve.org.sim.teachlrapp.di.HOST_URL
import ve.org.sim.teachlrapp.model.entities.User
import ve.org.sim.teachlrapp.model.repository.auth.AuthLocalDataSource
import ve.org.sim.teachlrapp.model.repository.company.OrganizationStorage
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.view.activities.LanguageActivity
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity

@RunWith(AndroidJUnit4::class)
class SessionTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.start()
        }
    }

    @After
    fun tearDown() {
        // One test installs an Rx error handler, so it is reset after every test.
        RxJavaPlugins.reset()
        stopKoin()
    }

    /**
     * AuthLocalDataSource is bound under the name "auth_local", so the qualifier is needed to find
     * it.
     */
    private val local get() = KoinJavaComponent.get<AuthLocalDataSource>(AuthLocalDataSource::class.java, named("auth_local"))

    /**
     * A signed-in user whose token is given by the caller.
     */
    private fun user(token: String) = User().apply { id = 7; userName = "ana"; this.token = token; isLogged = true }

    @Test
    fun a401SignsOutAndRestartsAtTheOrganizationScreen() {
        val errors = mutableListOf<Throwable>()
        // Collects Rx errors that reach no subscriber, so the test can check that signing out
        // leaves none.
        RxJavaPlugins.setErrorHandler { errors += it }
        loadOrganization()
        // Stores a user whose token the server won't accept, then opens a screen while that user
        // is stored.
        await(local.saveUser(user("revoked")))
        Robolectric.buildActivity(LanguageActivity::class.java, Intent(app(), LanguageActivity::class.java)).setup()
        val next = nextStartedActivity()
        assertEquals(OrganizationActivity::class.java.name, next.component?.className)
        // NEW_TASK with CLEAR_TASK drops the back stack, so no screen of the old session stays.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertNull(local.getCurrentUser())
        // The 401 has to be handled in full, with no error escaping to Rx's global handler.
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun anExpiredTokenAsksThenSignsOut() {
        signIn()
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, Intent(app(), LanguageActivity::class.java)).setup().get()
        // A 400 whose body says "Token Expired" counts as an expired session, not as a plain
        // error.
        screen.handleError(HttpException(Response.error<Any>(400, """{"message":"Token Expired"}""".toResponseBody())))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.expired_session), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button is what signs out and opens the organization screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(OrganizationActivity::class.java.name, nextStartedActivity().component?.className)
        assertNull(local.getCurrentUser())
    }

    @Test
    fun visitIsReportedAndStampedByTheServer() {
        signIn()
        var stamp: Long? = null
        koin<TimeMarkerHelper>().subscribeTimeMark("course_description", 12) { stamp = it }
        // The stamp is in seconds, so it is compared with the current time in seconds, within 60
        // of it.
        assertTrue(Math.abs(waitFor { stamp } - System.currentTimeMillis() / 1000) < 60)
    }

    @Test
    fun headerInterceptorFillsThePathAndSendsTheTokenUnlessTold() {
        loadOrganization()
        val sent = mutableListOf<Request>()
        val client = koin<OkHttpClient>().newBuilder()
            .addNetworkInterceptor { sent += it.request(); it.proceed(it.request()) }.build()
        fun call(path: String, open: Boolean = false) = client.newCall(Request.Builder().url(HOST_URL + path)
            .apply { if (open) header("No-Authorization", "true") }.build()).execute().use { it.code }

        assertEquals(401, call("[domain]/user/settings"))
        // Before sign-in no user is stored, so no Authorization header is sent.
        assertNull(sent.last().header("Authorization"))
        val token = signIn().token
        assertEquals(200, call("[domain]/users/[userName]/courses/learning"))
        // [domain] became the platform's domain and [userName] the signed-in user, under the
        // /api/mobile prefix.
        assertEquals("/api/mobile/academiaccu/users/ana/courses/learning", sent.last().url.encodedPath)
        assertEquals("Bearer $token", sent.last().header("Authorization"))
        assertEquals(401, call("[domain]/user/settings", open = true))
        assertNull(sent.last().header("Authorization"))
        // The marker header is removed before sending, and no token is sent with it.
        assertNull(sent.last().header("No-Authorization"))
    }

    @Test
    fun userStoreSavesObservesUpdatesTheTokenAndClears() {
        loadOrganization()
        assertNull(local.getCurrentUser())
        await(local.saveUser(user("first")))
        // observeUser emits the stored user; firstOrError takes the first value and ends.
        assertEquals("first", await(local.observeUser().firstOrError()).token)
        await(local.updateToken("second"))
        assertEquals("second", local.getCurrentUser()?.token)
        await(local.clearUsers())
        assertNull(local.getCurrentUser())
        // clearUsers also removes the active organization, not just the user.
        assertNull(koin<OrganizationStorage>().getActiveOrganization())
    }
}
