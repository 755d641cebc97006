/*
 * The sign-in jobs against the replacement server: e-mail and password from the sign-in screen,
 * a wrong password, and the missing-fields step of a new account.
 */
package ve.org.sim.teachlrapp.auth

import android.text.InputType
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.local.UserDao
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.scenes.auth.LoginActivity
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.MissingFieldsActivity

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

    private fun LoginActivity.submit(user: String, password: String, native: Boolean = true) {
        with(binding) {
            (if (native) loginInput else alternativeLoginInput).setText(user)
            (if (native) passwordInput else alternativePasswordInput).setText(password)
            primaryActionButton.performClick()
        }
    }

    @Test
    fun emailAndPasswordSignInStoresTheUserAndOpensHome() {
        loginScreen(native = true).submit("ana.perez@academiaccu.org", "ana12345")
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        val user = koin<UserDao>().getUser()!!
        assertEquals("ana", user.userName)
        assertNotNull(user.token)
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndStoresNoUser() {
        val login = loginScreen(native = false)
        login.submit("ana", "wrong", native = false)
        assertEquals("Usuario o contraseña inválidos", dialogMessage())
        login.binding.authMode.performClick()
        login.submit("ana", "wrong")
        assertEquals("Usuario o contraseña inválidos", dialogMessage())
        assertNull(koin<UserDao>().getUser())
    }

    @Test
    fun newAccountCompletesItsMissingFieldsAndSignsIn() {
        loadOrganization()
        val email = "nuevo${System.nanoTime()}@academiaccu.org"
        await(koin<AuthRepository>().updateProfile(mapOf("role" to "4", "method" to "register", "email" to email,
            "name" to "Nora", "last_name" to "Nueva", "password" to "clave123", "confirm_password" to "clave123")))
        val login = loginScreen(native = true)
        waitFor { Organization.CustomFields.customFields.ifEmpty { null } }
        login.submit(email, "clave123")
        val next = nextStartedActivity()
        assertEquals(MissingFieldsActivity::class.java.name, next.component?.className)

        val screen = Robolectric.buildActivity(MissingFieldsActivity::class.java, next).setup().get()
        fillForm(waitFor { screen.binding.registryFieldsList.takeIf { it.adapter != null } }) {
            if (it.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0) "clave456" else email.substringBefore('@')
        }
        waitFor { screen.binding.primaryActionButton.takeIf { it.isEnabled } }.performClick()
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals(email, koin<UserDao>().getUser()?.email)
        assertNotNull(await(koin<AuthRepository>().login(email, "clave456", "es", false)).token)
    }
}
