/*
 * The rules the app's texts rest on: LanguageVars lookups in the stored language variables and
 * the AppLocale codes.
 */
package ve.org.sim.teachlrapp.core

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import ve.org.sim.teachlrapp.application.AppLocale
import ve.org.sim.teachlrapp.application.AppSettings
import ve.org.sim.teachlrapp.application.LanguageVars
import ve.org.sim.teachlrapp.auth.koin

@RunWith(AndroidJUnit4::class)
class TextsTest {
    @After
    fun tearDown() {
        // Ends the global Koin context after each test, so the next test's app starts its own
        // context instead of meeting the definitions left by this one.
        stopKoin()
    }

    @Test
    fun languageVarsReadNestedKeysAndGiveNullForMissingOnes() {
        // The LanguageVars instance is resolved before any JSON is stored, and the second
        // setLanguageVars call is picked up by the same instance, so translate reads the stored
        // variables at each call.
        val vars = koin<LanguageVars>()
        koin<AppSettings>().setLanguageVars("""{"login":"Ingresar","register_module":{"email_sent":"Enviado"},""" +
            """"empty":null,"countries":{"VE":"Venezuela","CO":"Colombia"}}""")
        assertEquals("Ingresar", vars.translate("login"))
        // A dotted key walks into nested objects: "register_module.email_sent" reads the
        // email_sent string inside the register_module object.
        assertEquals("Enviado", vars.translate("register_module.email_sent"))
        // Only string values come back: a key naming an object gives null. So do a path running
        // past a string (login.missing), a JSON null value and an absent key.
        assertNull(vars.translate("register_module"))
        assertNull(vars.translate("register_module.missing"))
        assertNull(vars.translate("login.missing"))
        assertNull(vars.translate("empty"))
        assertNull(vars.translate("missing"))
        // countries() turns the countries object into a map from each code to its name.
        assertEquals(mapOf("VE" to "Venezuela", "CO" to "Colombia"), vars.countries())
        koin<AppSettings>().setLanguageVars("""{"login":"Sign in"}""")
        assertEquals("Sign in", vars.translate("login"))
    }

    @Test
    fun appLocaleCodesAndTags() {
        // fromCode matches a locale by its code, and an unknown code or null gives null.
        assertEquals(AppLocale.FRENCH, AppLocale.fromCode("fr"))
        assertEquals(AppLocale.HEBREW, AppLocale.fromCode("he"))
        assertNull(AppLocale.fromCode("xx"))
        assertNull(AppLocale.fromCode(null))
        // languageTag keeps the part before the hyphen or underscore, in lower case: "es-MX" gives
        // "es" and "PT_br" gives "pt".
        assertEquals("es", AppLocale.languageTag("es-MX"))
        assertEquals("pt", AppLocale.languageTag("PT_br"))
        assertNull(AppLocale.languageTag(null))
    }
}
