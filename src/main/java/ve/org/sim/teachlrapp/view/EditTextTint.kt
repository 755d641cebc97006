/*
 * Tints the cursor and selection handles of an EditText. Below Android 10 the framework offers no
 * setter, so the cursor drawable is replaced through the editor's fields.
 */
package ve.org.sim.teachlrapp.view

import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Stateless. Only the pre-Android-10 path can throw, and it always throws EditTextTintError, so
 * callers can catch that one type.
 */
object EditTextTint {

    class EditTextTintError(message: String?, cause: Throwable? = null) : Exception(message, cause)

    fun applyTint(editText: EditText, color: Int) {
        /**
         * From API 29 the drawables are public. setTint alters each one in place, and a missing
         * one is skipped.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listOf(editText.textCursorDrawable, editText.textSelectHandle, editText.textSelectHandleLeft,
                editText.textSelectHandleRight).forEach { it?.setTint(color) }
            return
        }
        try {
            val resField = TextView::class.java.getDeclaredField("mCursorDrawableRes").apply { isAccessible = true }
            // mutate() gives this drawable its own state, so tinting it does not change other
            // views that share the resource.
            val cursor = ContextCompat.getDrawable(editText.context, resField.getInt(editText))!!.mutate()
            cursor.setTint(color)
            val editor = TextView::class.java.getDeclaredField("mEditor").apply { isAccessible = true }.get(editText)
            // API 28 keeps a single cursor drawable, while older editors hold an array of two, so
            // the tinted drawable fills both slots.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                editor.javaClass.getDeclaredField("mDrawableForCursor").apply { isAccessible = true }
                    .set(editor, cursor)
            } else {
                editor.javaClass.getDeclaredField("mCursorDrawable").apply { isAccessible = true }
                    .set(editor, arrayOf<Drawable>(cursor, cursor))
            }
        } catch (e: Exception) {
            // Any reflection failure, such as a missing field, is rethrown with the original
            // exception as its cause.
            throw EditTextTintError(e.message, e)
        }
    }
}
