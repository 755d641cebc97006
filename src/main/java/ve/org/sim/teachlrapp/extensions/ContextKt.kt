/*
 * Context helpers: colours, links, the store page, rotation and JSON fetched with OkHttp.
 */
package ve.org.sim.teachlrapp.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.provider.Settings
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.openUrl(url: String) {
    if (url.isEmpty()) return
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
    }
}

/** Opens the app's page in the Play Store app, or in the browser when the store is missing. */
fun Activity.openAppInStore() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        openUrl("https://play.google.com/store/apps/details?id=$packageName")
    }
}

/** Whether the user lets the screen rotate with the device. */
fun isRotationAllowed(context: Context): Boolean =
    Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

/** Gives the orientation back to the system. */
fun applyOrientation(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}

fun Activity.runOnPortrait(block: () -> Unit) = runOnUiThread(block)

/** Parses the JSON body into [type]; both callbacks run on an OkHttp thread. */
fun <T> Context.fetchMetadata(
    client: OkHttpClient, request: Request, type: Class<T>,
    onSuccess: (T) -> Unit, onFailure: (Call, IOException) -> Unit
) {
    client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = onFailure(call, e)

        override fun onResponse(call: Call, response: Response) {
            val result = response.use {
                runCatching { if (it.isSuccessful) Gson().fromJson(it.body!!.charStream(), type) else null }.getOrNull()
            }
            if (result != null) onSuccess(result) else onFailure(call, IOException("Bad response ${response.code}"))
        }
    })
}

fun ResponseBody.parseAlternativeError(): AlternativeErrorResponse? =
    runCatching { Gson().fromJson(charStream(), AlternativeErrorResponse::class.java) }.getOrNull()
