/*
 * Target of the alarm PendingIntents built by the sign-in and settings screens. No screen hands
 * them to AlarmManager, so nothing sends this broadcast yet; a delivery is only logged.
 */
package ve.org.sim.teachlrapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("AlarmReceiver", "onReceive: ${intent.action}")
    }
}
