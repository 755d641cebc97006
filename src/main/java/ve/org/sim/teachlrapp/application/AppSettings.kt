/*
 * App settings kept in SharedPreferences, so they survive restarts. The app language is one
 * value: locale and language read it, and both locale and setLanguage write it.
 */
package ve.org.sim.teachlrapp.application

import android.content.Context

class AppSettings(app: TeachlrApp) {

    private val prefs = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    var locale: AppLocale?
        get() = AppLocale.fromCode(prefs.getString(KEY_LANGUAGE, null))
        set(value) = setLanguage(value?.code)

    /** Language code sent to the API; Spanish when none is stored. */
    val language: String
        get() = prefs.getString(KEY_LANGUAGE, null) ?: AppLocale.SPANISH.code

    val languageVars: String?
        get() = prefs.getString(KEY_LANGUAGE_VARS, null)

    fun setLanguage(tag: String?) {
        prefs.edit().putString(KEY_LANGUAGE, tag).apply()
    }

    fun setLanguageVars(json: String) {
        prefs.edit().putString(KEY_LANGUAGE_VARS, json).apply()
    }

    private companion object {
        const val KEY_LANGUAGE = "language"
        const val KEY_LANGUAGE_VARS = "language_vars"
    }
}
