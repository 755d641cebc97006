/*
 * Text checks for form fields, and HTML turned into text for display.
 */
package ve.org.sim.teachlrapp.extensions

import android.text.Spanned
import android.util.Patterns
import androidx.core.text.HtmlCompat

fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.isValidPhone(): Boolean = Patterns.PHONE.matcher(this).matches()

/** A login needs a visible character. */
fun String.checkLogin(): Boolean = isNotBlank()

fun String.toStyledText(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun String.toPlainText(): String = toStyledText().toString().trim()
