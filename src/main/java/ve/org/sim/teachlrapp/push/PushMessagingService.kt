/*
 * Receives Firebase Cloud Messaging messages and hands each one's data (type, payload) to
 * PushNotificationWorker, which builds and shows the notification.
 */
package ve.org.sim.teachlrapp.push

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val request = OneTimeWorkRequestBuilder<PushNotificationWorker>()
            .setInputData(workDataOf(*message.data.toList().toTypedArray()))
            .build()
        WorkManager.getInstance(applicationContext).enqueue(request)
    }
}
