/*
 * Texts of the organization in the app language. The server's language variables are one JSON
 * object whose keys may nest: "register_module.email_sent" reads key email_sent inside
 * register_module. Its "countries" object maps ISO codes to country names.
 */
package ve.org.sim.teachlrapp.application

import okhttp3.ResponseBody
import org.json.JSONObject
import java.util.Locale

class LanguageVars(private val appSettings: AppSettings) {

    private var source: String? = null
    private var vars = JSONObject()

    private fun vars(): JSONObject {
        val json = appSettings.languageVars
        if (json != source) {
            vars = json?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
            source = json
        }
        return vars
    }

    /** Code of the app language, the one these texts are loaded in. */
    val language: String
        get() = appSettings.language

    /** Null when a key of the path is missing. */
    fun translate(key: String): String? {
        var node: Any? = vars()
        for (part in key.split('.')) node = (node as? JSONObject)?.opt(part)
        return node?.takeIf { it !is JSONObject && it != JSONObject.NULL }?.toString()
    }

    /** Name of the given language written in that language, e.g. "Français" for FRENCH. */
    fun translateTo(key: String, locale: AppLocale): String {
        val target = Locale(locale.tag)
        return target.getDisplayLanguage(target).replaceFirstChar { it.titlecase(target) }
    }

    /** Country names by ISO code. */
    fun countries(): Map<String, String> {
        val countries = vars().optJSONObject("countries") ?: return emptyMap()
        return countries.keys().asSequence().associateWith { countries.optString(it) }
    }

    /** Reads the language-variables response into the JSON text to store; bad JSON throws. */
    fun parseVars(body: ResponseBody): String = JSONObject(body.string()).toString()
}
