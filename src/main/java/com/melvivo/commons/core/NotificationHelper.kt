/*
 * Builds and posts system notifications through the shared MobileApplication.nm manager. On
 * Android O or later, constructing a helper first registers three channels, so notify always names
 * a channel that already exists. Callers set the public fields (id, icon, title, message, sticky)
 * and then call notify. The flag passed to notify picks the sounding channel or the silent one,
 * and the silent path also adds a stop action that broadcasts to ActionReceiver.
 */
package com.melvivo.commons.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.melvivo.commons.MobileApplication
import com.melvivo.commons.R

class NotificationHelper(
    private val context: Context
) {
    /**
     * Fixed channel ids: nChannelID carries the default notification sound and nSoundlessChannelID
     * is silent; notify picks between them.
     */
    private val nChannelID: String = "892472"
    private val nSoundlessChannelID: String = "548989"
    /**
     * Used as the notification id and as the request code of the stop broadcast, so posting again
     * with the same mId replaces the earlier notification.
     */
    var mId: Int = 0
    var nIconRes: Int = 0
    var mTitle: String = ""
    var mMessage: String = ""
    var isSticky: Boolean = false

    /**
     * Channels exist only from Android O; re-creating an already registered id does not change
     * that channel's sound or importance.
     */
    init {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            defaultChannel()
            systemChannel()
            mediaChannel()
        }
    }

    /**
     * Before O the builder has no channel, so systemSound then only decides whether the stop
     * action is added. Example: notify(false, pi) with mId 5 posts notification 5 on the silent
     * channel, with a Stop button and a delete intent that both broadcast action "stop" with
     * notificationID 5.
     */
    fun notify(systemSound: Boolean, intent: PendingIntent? = null) {
        val builder = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                Notification.Builder(context, if(systemSound) nChannelID else nSoundlessChannelID)
                else -> Notification.Builder(context)
            }
            builder.setSmallIcon(nIconRes)
            builder.setContentTitle(mTitle)
            builder.setTicker(mTitle)
            builder.setContentText(mMessage)
            builder.setWhen(System.currentTimeMillis())
            if (intent != null) {
                builder.setContentIntent(intent)
            }
            if (!systemSound) {
                // Stop action handled by ActionReceiver; also fired when the notification is dismissed
                val stopIntent = Intent(context, ActionReceiver::class.java)
                stopIntent.putExtra("action", "stop")
                stopIntent.putExtra("notificationID", mId)
                // Request code mId keeps the stop intents of different notifications apart; newer
                // Android requires an explicit mutability flag such as FLAG_IMMUTABLE.
                val pendingNotificationIntent = PendingIntent.getBroadcast(context, mId, stopIntent, PendingIntent.FLAG_IMMUTABLE)
                val stopAction = Notification.Action.Builder(
                    R.drawable.ic_stop,
                    context.getString(R.string.stop),
                    pendingNotificationIntent
                ).build()
                builder.addAction(stopAction)
                builder.setDeleteIntent(pendingNotificationIntent)
            }
            val n = builder.build()
            // Assigning replaces whatever flags build() set, leaving the notification ongoing and
            // not clearable by the user.
            if(isSticky) {
                n.flags = (Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR)
            }
            MobileApplication.nm.notify(mId, n)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun defaultChannel() {
        // Same settings as systemChannel but under its own id; private lockscreen visibility hides
        // the content on a locked screen.
        val channel = NotificationChannel("mobileChannel", "defaultNotification", NotificationManager.IMPORTANCE_HIGH)
        channel.importance = NotificationManager.IMPORTANCE_HIGH
        channel.enableVibration(true)
        channel.setShowBadge(true)
        val sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        channel.setSound(sonido,
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build())
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        MobileApplication.nm.createNotificationChannel(channel)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun systemChannel() {
        val channel = NotificationChannel(nChannelID, "systemNotificationChannel", NotificationManager.IMPORTANCE_HIGH)
        channel.importance = NotificationManager.IMPORTANCE_HIGH
        channel.enableVibration(true)
        channel.setShowBadge(true)
        val sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        channel.setSound(sonido,
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build())
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        MobileApplication.nm.createNotificationChannel(channel)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun mediaChannel() {
        // A null sound makes this channel silent, so the app's own player is the only audio;
        // vibration stays on.
        val channel = NotificationChannel(nSoundlessChannelID, "audioNotificationChannel", NotificationManager.IMPORTANCE_HIGH)
        channel.importance = NotificationManager.IMPORTANCE_HIGH
        channel.enableVibration(true)
        channel.setShowBadge(true)
        channel.setSound(null, null)
        MobileApplication.nm.createNotificationChannel(channel)
    }
}
