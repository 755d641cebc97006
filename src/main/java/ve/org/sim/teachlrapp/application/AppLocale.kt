/*
 * The languages the app can be shown in; code is the language code the API and the language
 * lists use, tag the language given to java.util.Locale.
 */
package ve.org.sim.teachlrapp.application

enum class AppLocale(val code: String, val tag: String = code) {
    ENGLISH("en"),
    SPANISH("es"),
    FRENCH("fr"),
    HEBREW("he"),
    PORTUGUESE("pt");

    companion object {
        fun fromCode(code: String?): AppLocale? = values().firstOrNull { it.code == code }

        /** "es-MX" or "es_MX" gives "es". */
        fun languageTag(isoLang: String?): String? =
            isoLang?.substringBefore('-')?.substringBefore('_')?.lowercase()
    }
}
