package alnera.ru.ctv.Services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import alnera.ru.ctv.MainActivity
import alnera.ru.domain.utils.LogD

/**
 * The app's push service. A push carries its target as a deep link
 * (lhd://alnera.ru.ctv.video/<channel id>, .../subscription, ...); tapping the notification opens
 * MainActivity with that link as the intent data, where parseIntent reads it back.
 */
class LimexFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        LogD.d(LOG_TAG, "new token: $token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // A data-only push has no notification part and shows nothing.
        val notification = message.notification ?: return
        val intent = Intent(this, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // A push without a link opens MainActivity with no data, which parseIntent returns as
            // null.
            data = notification.link
            // SINGLE_TOP hands the link to a MainActivity already on top instead of stacking
            // another.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Creating a channel that already exists keeps the user's settings for it, so this can run
        // on every push.
        createChannel()
        // A small icon is required, so a system icon stands in when the app has none.
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_chat)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        try {
            // Millisecond ids keep pushes apart; two in the same millisecond share one id, the
            // later replacing the earlier.
            NotificationManagerCompat.from(this).notify(System.currentTimeMillis().toInt(), builder.build())
        } catch (e: SecurityException) {
            // Notifications are not permitted (POST_NOTIFICATIONS refused): the push is dropped.
            LogD.e(LOG_TAG, "notification not permitted")
        }
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }

    companion object {
        private const val LOG_TAG = "lhd_fcm"
        private const val CHANNEL_ID = "push"
        private const val CHANNEL_NAME = "Push"

        /** The push deep link the intent carries, or null when it was opened without one. */
        @JvmStatic
        fun parseIntent(intent: Intent?): Uri? = intent?.data

        /** Drops the deep link so a recreated screen does not handle the same push again. */
        @JvmStatic
        fun clearDeeplink(intent: Intent?) {
            intent?.data = null
        }
    }
}
