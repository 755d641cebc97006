/*
 * The account jobs around sign-in: sign-up from the sign-in screen, password recovery, and the
 * app language picked in LanguageActivity, on the sign-in and on the sign-up screen.
 */
package ve.org.sim.teachlrapp.auth

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.academiaccu.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ve.org.sim.teachlrapp.TestServer
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.model.entities.Organization
import ve.org.sim.teachlrapp.model.local.UserDao
import ve.org.sim.teachlrapp.model.repository.auth.AuthRepository
import ve.org.sim.teachlrapp.nextStartedActivity
import ve.org.sim.teachlrapp.view.activities.HomeActivity
import ve.org.sim.teachlrapp.view.activities.LanguageActivity
import ve.org.sim.teachlrapp.view.activities.PasswordRecoveryActivity
import ve.org.sim.teachlrapp.view.activities.RecoverySuccessActivity
import ve.org.sim.teachlrapp.view.activities.RegistryActivity

@RunWith(AndroidJUnit4::class)
class AccountTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // TestServer.start returns at once when the API property is already set, so every test
            // class in the JVM shares one server.
            TestServer.start()
        }
    }

    @After
    fun tearDown() {
        // Koin's global context outlives a test, so it is stopped here to let the next test's
        // application start it afresh.
        stopKoin()
    }

    @Test
    fun signUpCreatesTheAccountAndSignsIn() {
        // native = true puts the sign-in screen in native mode before the register link is
        // clicked.
        loginScreen(native = true).binding.registerLink.performClick()
        val next = nextStartedActivity()
        assertEquals(RegistryActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(RegistryActivity::class.java, next).setup().get()
        // nanoTime makes the address new on each run, so the server never already has it.
        val email = "alta${System.nanoTime()}@academiaccu.org"
        // The form fields arrive asynchronously, so the test waits until the list has an adapter.
        fillForm(waitFor { screen.binding.registryFieldsList.takeIf { it.adapter != null } }) {
            when {
                // Variation bits are tested with a mask, and the password test comes first; a
                // phone field is matched on its whole inputType.
                it.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0 -> "clave123"
                it.inputType and InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS != 0 -> email
                it.inputType == InputType.TYPE_CLASS_PHONE -> "04125550101"
                else -> "Alta"
            }
        }
        // The primary button is enabled only once the form is valid, so the test waits for it to
        // be enabled rather than clicking at once.
        screen.binding.termsAndConditions.isChecked = true
        waitFor { screen.binding.primaryActionButton.takeIf { it.isEnabled } }.performClick()
        assertEquals(HomeActivity::class.java.name, nextStartedActivity().component?.className)
        assertEquals(email, koin<UserDao>().getUser()?.email)
        // Signing in again with the same password shows that the server stored the new account,
        // not just the app.
        assertNotNull(await(koin<AuthRepository>().login(email, "clave123", "es", false)).token)
    }

    @Test
    fun passwordRecoveryConfirmsAKnownEmailAndRejectsAnUnknownOne() {
        loginScreen(native = true).binding.forgotPasswordButton.performClick()
        val intent = nextStartedActivity()
        // Each call builds a new recovery screen from the same intent; idle lets the text change
        // be handled before the click.
        fun request(email: String) = Robolectric.buildActivity(PasswordRecoveryActivity::class.java, intent).setup().get()
            .apply { binding.emailInput.setText(email); idle(); binding.primaryActionButton.performClick() }

        val known = request("ana.perez@academiaccu.org")
        val success = nextStartedActivity()
        assertEquals(RecoverySuccessActivity::class.java.name, success.component?.className)
        // A known address makes the recovery screen finish itself once the success screen starts.
        assertTrue(known.isFinishing)
        val done = Robolectric.buildActivity(RecoverySuccessActivity::class.java, success).setup().get()
        assertEquals(koin<LanguageVars>().translate("login"), done.findViewById<TextView>(R.id.primaryActionButton).text.toString())
        // A one-letter address is confirmed as typed
        request("j@academiaccu.org")
        val short = Robolectric.buildActivity(RecoverySuccessActivity::class.java, nextStartedActivity()).setup().get()
        assertTrue(short.findViewById<TextView>(R.id.subHeadline).text.contains("j@academiaccu.org"))
        request("nadie@academiaccu.org")
        // An unknown address shows the server's message in a dialog instead of opening the success
        // screen.
        assertEquals("Ese correo no está registrado", dialogMessage())
    }

    @Test
    fun languageChoiceIsReturnedStoredAndApplied() {
        signIn()
        val settings = koin<AppSettings>()
        // A new picker is built each time, so it reads the locale as stored at that moment.
        fun picker() = Robolectric.buildActivity(LanguageActivity::class.java, Intent(app(), LanguageActivity::class.java)).setup().get()
        // Clicks a language row and returns the result code that the picker set.
        fun Activity.pick(row: View): Int {
            row.performClick(); idle()
            return shadowOf(this).resultCode
        }

        val first = picker()
        assertEquals("es", first.resources.configuration.locales[0].language)
        assertEquals(Activity.RESULT_OK, first.pick(first.binding.languageHebrew))
        // The picker only returns the choice; the test stores it as a caller would, and the next
        // picker must read it.
        settings.locale = shadowOf(first).resultIntent.getSerializableExtra("language") as AppLocale
        val second = picker()
        assertEquals("he", second.resources.configuration.locales[0].language)
        // Hebrew also turns the configuration's layout direction to RTL.
        assertEquals(View.LAYOUT_DIRECTION_RTL, second.resources.configuration.layoutDirection)
        // Picking the language already in use gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, second.pick(second.binding.languageHebrew))
    }

    @Test
    fun languagePickedOnSignInShowsTheServersTextsAndStays() {
        val login = loginScreen(native = true)
        // The index comes from the screen's own languagesValues, so the selection matches the
        // position of "en" in its spinner.
        login.binding.language.setSelection(login.languagesValues.indexOf("en"), false)
        // The label changes only after the server's English texts are loaded, so the test waits
        // for it.
        waitFor { login.binding.primaryActionButton.text.toString().takeIf { it == "Enter the Academy" } }
        assertEquals(AppLocale.ENGLISH, koin<AppSettings>().locale)

        // Loading the start again must keep both the stored locale and the spinner position.
        val again = loginScreen(native = true)  // the start loads the platform again
        assertEquals(AppLocale.ENGLISH, koin<AppSettings>().locale)
        assertEquals("en", again.languagesValues[again.binding.language.selectedItemPosition])
        assertEquals("Enter the Academy", again.binding.primaryActionButton.text.toString())
    }

    @Test
    fun signUpFormIsInTheAppLanguageAndFollowsThePickedOne() {
        val login = loginScreen(native = true)
        // The sign-up form is built from the custom fields, so they have to be loaded before the
        // link is clicked.
        waitFor { Organization.CustomFields.customFields.ifEmpty { null } }
        login.binding.registerLink.performClick()
        val screen = Robolectric.buildActivity(RegistryActivity::class.java, nextStartedActivity()).setup().get()
        val list = waitFor { screen.binding.registryFieldsList.takeIf { it.adapter != null } }
        // Labels come out in Spanish, the app language at this point, and they include the
        // platform's custom fields.
        assertTrue(list.labels().containsAll(listOf("Correo electrónico", "Área", "Código de sede")))

        // The registry screen has no languagesValues property here, so the index is taken from the
        // app's languages_values array.
        screen.binding.language.setSelection(app().resources.getStringArray(R.array.languages_values).indexOf("en"), false)
        waitFor { screen.binding.primaryActionButton.text.toString().takeIf { it == "Sign up" } }
        assertEquals("I accept the", screen.binding.termsAndConditionsTextPart1.text.toString())
        assertTrue(list.labels().containsAll(listOf("E-mail", "Area", "Site code")))
        assertEquals(AppLocale.ENGLISH, koin<AppSettings>().locale)
    }
}
