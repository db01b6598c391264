/*
 * Builds Android notifications for push messages in two steps. configure turns a PushMessage into
 * a NotificationCompat.Builder with icon, texts and an optional big picture, and create adds the
 * tap action and builds the Notification from that same builder. On Android O and later, configure
 * registers the default channel through getChannel first, so the builder points at a channel that
 * exists. The tap action opens NotificationOpenedHandler with the NotificationInfo, placed above
 * the app's launcher activity when the app has one.
 */
package com.cydavan.cougar.pushnotification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

open class NotificationFactory(private val context: Context) {

    private val LOG_TAG = "PushListenerService"

    open fun configure(
            context: Context?, message: PushMessage): NotificationCompat.Builder {
        // Channels only exist from API 26, so older versions use the builder without a channel id.
        val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context!!, getChannel().id)
        } else {
            NotificationCompat.Builder(context!!)
        }
        builder.setSmallIcon(message.icon)
                .setContentTitle(message.title)
                .setContentText(message.message)
                .setAutoCancel(true)
        // The image is the large icon while collapsed; bigLargeIcon(null) hides it when expanded,
        // so only the big picture shows.
        if (message.image != null) {
            builder.setLargeIcon(message.image)
                    .setStyle(NotificationCompat.BigPictureStyle()
                            .bigPicture(message.image)
                            .bigLargeIcon(null)
                    )
        }
        return builder
    }

    fun create(builder: NotificationCompat.Builder, info: NotificationInfo): Notification {
        // FLAG_IMMUTABLE is only available from API 23.
        val flag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }


        val notificationIntent = Intent(context, NotificationOpenedHandler::class.java)
        notificationIntent.setPackage(context.packageName)
                .setAction("com.cydavan.cougar.android.notification.open")
                .putExtra("notification_info", info)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        Log.d(LOG_TAG,
                "PushNotificationListenerService intent extra data : ${notificationIntent.getSerializableExtra("notification_info")}")

        val launchComponentIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // info.id is the request code, so each id gets its own PendingIntent; with
        // FLAG_UPDATE_CURRENT, a repeated id replaces the extras of the earlier one.
        val syntheticStack = if (launchComponentIntent == null) {
            PendingIntent.getActivity(context, info.id, notificationIntent, flag)
        } else {
            // Start the app's launcher activity first so the handler has a back stack
            launchComponentIntent.`package` = null
            // These flags open or reuse the app's task, so the handler lands on top of the
            // launcher activity.
            launchComponentIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED

            // The last intent is the one shown; the ones before it become its back stack.
            val intentList = arrayOf(launchComponentIntent, notificationIntent)

            PendingIntent.getActivities(context, info.id, intentList, flag)
        }

        builder.setContentIntent(syntheticStack)

        Log.d(LOG_TAG, "PushNotificationListenerService NotificationInfo : $info")

        return builder.build()
    }

    protected fun getChannel(): NotificationChannel {
        val notificationChannel = NotificationChannel(DEFAULT_CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(notificationChannel)
        return notificationChannel
    }

    companion object {
        const val DEFAULT_CHANNEL = "com.doubledowninteractive.cougar"
    }
}
