/*
 * The sign-in jobs against the replacement server: the platform found again after a failed load,
 * e-mail and password from the sign-in screen, a wrong password, the missing-fields step of a new
 * account, and the results of Google's and Facebook's sign-in activities.
 */
package ve.org.sim.teachlrapp.auth

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.text.InputType
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.local.UserDao
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.scenes.auth.LoginActivity
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.MissingFieldsActivity
import ve.org.sim.teachlrapp.view.activities.OrganizationActivity
import java.net.ServerSocket

@RunWith(AndroidJUnit4::class)
class SignInTest {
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

    /**
     * native picks loginInput and passwordInput; otherwise the company sign-in inputs get the
     * values.
     */
    private fun LoginActivity.submit(user: String, password: String, native: Boolean = true) {
        with(binding) {
            (if (native) loginInput else alternativeLoginInput).setText(user)
            (if (native) passwordInput else alternativePasswordInput).setText(password)
            primaryActionButton.performClick()
        }
    }

    @Test
    fun platformThatFailedToLoadIsFoundAgainWithTheButton() {
        val api = System.getProperty(TestServer.PROPERTY)
        // ServerSocket(0) picks a free port and closes it at once, so nothing listens there and
        // the platform load fails.
        System.setProperty(TestServer.PROPERTY, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        val start = try {
            // dialogMessage waits for the load error dialog and dismisses it.
            Robolectric.buildActivity(OrganizationActivity::class.java).setup().get().also { dialogMessage() }
        } finally {
            // Restored in finally, so the retry and all later tests reach the server again.
            System.setProperty(TestServer.PROPERTY, api)
        }
        // The retry button has to become enabled before it is clicked; the test gives it 3000 ms.
        waitFor(3000) { start.binding.primaryActionButton.takeIf { it.isEnabled } }.performClick()
        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component?.className)
    }

    @Test
    fun emailAndPasswordSignInStoresTheUserAndOpensHome() {
        // Signs in with the e-mail, although the stored user name is "ana".
        loginScreen(native = true).submit("ana.perez@academiaccu.org", "ana12345")
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        val user = koin<UserDao>().getUser()!!
        assertEquals("ana", user.userName)
        assertNotNull(user.token)
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndStoresNoUser() {
        // native = false keeps the screen in the mode the platform opens it in.
        val login = loginScreen(native = false)
        login.submit("ana", "wrong", native = false)
        assertEquals("Usuario o contraseña inválidos", dialogMessage())
        // Switches to native mode, where the same wrong password must give the same server
        // message.
        login.binding.authMode.performClick()
        login.submit("ana", "wrong")
        assertEquals("Usuario o contraseña inválidos", dialogMessage())
        // A failed sign-in in either mode stores no user.
        assertNull(koin<UserDao>().getUser())
    }

    @Test
    fun newAccountCompletesItsMissingFieldsAndSignsIn() {
        loadOrganization()
        val email = "nuevo${System.nanoTime()}@academiaccu.org"
        // Creates the account through the repository with only the basic fields, so the platform's
        // custom fields are left empty.
        await(koin<AuthRepository>().updateProfile(mapOf("role" to "4", "method" to "register", "email" to email,
            "name" to "Nora", "last_name" to "Nueva", "password" to "clave123", "confirm_password" to "clave123")))
        val login = loginScreen(native = true)
        // Without the custom fields loaded, the sign-in would not know that any are missing.
        waitFor { Organization.CustomFields.customFields.ifEmpty { null } }
        login.submit(email, "clave123")
        val next = nextStartedActivity()
        assertEquals(MissingFieldsActivity::class.java.name, next.component?.className)

        val screen = Robolectric.buildActivity(MissingFieldsActivity::class.java, next).setup().get()
        // The label is the translated "login" text only once the server's texts are in place.
        waitFor { screen.binding.primaryActionButton.text.toString().takeIf { it == koin<LanguageVars>().translate("login") } }
        fillForm(waitFor { screen.binding.registryFieldsList.takeIf { it.adapter != null } }) {
            // Password rows get a new password, and every other row gets the e-mail's local part.
            if (it.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0) "clave456" else email.substringBefore('@')
        }
        waitFor { screen.binding.primaryActionButton.takeIf { it.isEnabled } }.performClick()
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals(email, koin<UserDao>().getUser()?.email)
        // Signing in with the new password shows that the missing-fields form changed it on the
        // server.
        assertNotNull(await(koin<AuthRepository>().login(email, "clave456", "es", false)).token)
    }

    @Test
    fun googleSignInResultReachesTheSocialSignIn() {
        fun LoginActivity.google(email: String?, resultCode: Int = Activity.RESULT_OK) {
            // Child 0 of the SignInButton is its inner button, and a click there starts the Google
            // activity.
            binding.googleLoginButton.getChildAt(0).performClick()  // SignInButton's own button
            val account = email?.let { GoogleSignInAccount.fromAccount(Account(it, "com.google")) }
            // A null email gives a null result intent, just as a cancelled Google sign-in does.
            shadowOf(this).receiveResult(nextStartedActivity(), resultCode, account?.let { Intent().putExtra("googleSignInAccount", it) })
            idle()
        }
        val login = loginScreen(native = true)
        login.google(null, Activity.RESULT_CANCELED)
        // A cancelled result must not raise any dialog.
        assertNull(ShadowDialog.getLatestDialog())
        login.google("nora@gmail.com")
        // An address outside the platform's domain shows the translated text, with #domain# set to
        // the allowed domain.
        assertEquals(koin<LanguageVars>().translate("domain_not_allowed_login")!!.replace("#domain#", "@academiaccu.org"), dialogMessage())
        // An address the server doesn't know goes to the missing-fields step.
        login.google("nuevo${System.nanoTime()}@academiaccu.org")
        assertEquals(MissingFieldsActivity::class.java.name, nextStartedActivity().component?.className)

        // A fresh sign-in screen is used for the known account, so the earlier results play no
        // part.
        loginScreen(native = true).google("ana.perez@academiaccu.org")
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals("ana", koin<UserDao>().getUser()?.userName)
    }

    @Test
    fun facebookButtonShowsItsTextAndItsLoginResultReachesTheSocialSignIn() {
        // The Graph stub answers the /me request with this profile, whose e-mail belongs to the
        // seed user.
        facebookGraph("""{"id":"10","name":"Ana Pérez","first_name":"Ana","last_name":"Pérez","email":"ana.perez@academiaccu.org"}""")
        val login = loginScreen(native = true)
        val button = login.binding.facebookLoginButton
        val texts = listOf(com.facebook.login.R.string.com_facebook_loginview_log_in_button_continue,
            com.facebook.login.R.string.com_facebook_loginview_log_in_button).map { login.getString(it) }
        // The button may show either of the two SDK labels, so both are accepted.
        assertTrue(button.text.toString() in texts)
        button.performClick()
        val appId = FacebookSdk.getApplicationId()
        // The token and the request are built by hand and returned as the Facebook activity's
        // result, with no real Facebook sign-in.
        val token = AccessToken("fb-token", appId, "10", listOf("email"), null, null, AccessTokenSource.WEB_VIEW, null, null, null)
        val request = LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, setOf("email"), DefaultAudience.FRIENDS, "rerequest", appId, "auth")
        shadowOf(login).receiveResult(nextStartedActivity(), Activity.RESULT_OK,
            Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals("ana", koin<UserDao>().getUser()?.userName)
    }
}
