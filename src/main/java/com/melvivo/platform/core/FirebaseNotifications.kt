/*
 * Receives push messages and shows them as notifications that open HomeActivity. handleIntent
 * rebuilds every intent except a new-token one into a RemoteMessage built from its extras and
 * passes it to onMessageReceived. onMessageReceived fills a NotificationHelper from the Title,
 * Message and NotificationId keys. A non-empty sonidoUrl switches to the silent channel and plays
 * that URL on the shared MobileApplication.mPlayer; otherwise the notification uses the system
 * sound.
 */
package com.melvivo.platform.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvivo.commons.MobileApplication
import com.melvivo.commons.core.NotificationHelper
import com.melvivo.commons.core.log
import com.melvivo.commons.data.preferences.TP
import com.melvivo.platform.R
import com.melvivo.platform.ui.activities.HomeActivity
import java.io.IOException

class FirebaseNotifications : FirebaseMessagingService(){

    override fun handleIntent(intent: Intent) {
        // Every incoming extra set is turned into a RemoteMessage and handled here, except new tokens
        if(intent.action.equals("com.google.firebase.messaging.NEW_TOKEN")) {
            super.handleIntent(intent)
        }
        else {
            // Intents without extras are dropped; each extra key becomes a data entry read with
            // getString.
            if(intent.extras != null) {
                val builder = RemoteMessage.Builder("FirebaseService")
                for(key in intent.extras!!.keySet()) {
                    builder.addData(key!!, intent.extras!!.getString(key))
                }
                onMessageReceived(builder.build())
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Empty tokens are not stored, so the saved token keeps its last non-empty value.
        if(token != "") {
            TP.setFirebaseToken(token)
            log("New token retrieved")
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        log("NotificationManager -> ${message.data}")

        val context: Context = this
        val helper = NotificationHelper(context)
        helper.mTitle = message.data["Title"] ?: ""
        helper.mMessage = message.data["Message"] ?: ""
        // An absent or empty NotificationId leaves mId at 0.
        if(!message.data["NotificationId"].isNullOrEmpty()) {
            helper.mId = message.data["NotificationId"]!!.toInt()
        }
        helper.nIconRes = R.drawable.app_notification

        // Only positive ids are shown: NotificationId 7 posts notification 7, while 0, a negative
        // value or no id shows nothing.
        if(helper.mId > 0) {
            val notificationIntent = Intent(context, HomeActivity::class.java)
            notificationIntent.putExtra("NotificationId", "${helper.mId}")
            // SINGLE_TOP delivers the tap to a HomeActivity already on top instead of stacking a
            // new one; stopTheMusic is set in both branches.
            notificationIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            val sendMusic = message.data.containsKey("sonidoUrl")
            // A sonidoUrl that is present but empty falls through to the sounding system channel.
            if(sendMusic && message.data["sonidoUrl"]!! != "") {
                notificationIntent.putExtra("stopTheMusic", true)
                helper.notify(false,
                    PendingIntent.getActivity(
                        context,
                        message.data["NotificationId"]!!.toInt(),
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                try {
                    // The shared player may still hold the previous sound; only an idle player takes a new source.
                    MobileApplication.mPlayer.reset()
                    MobileApplication.mPlayer.setDataSource(message.data["sonidoUrl"]!!)
                    // prepare() is synchronous, so the URL is loaded on this thread before
                    // playback starts.
                    MobileApplication.mPlayer.prepare()
                    MobileApplication.mPlayer.start()
                }
                catch (iae: IllegalArgumentException) {
                    // Any setup failure stops and resets the player so it is idle for the next
                    // message; the notification has already been posted.
                    MobileApplication.mPlayer.stop()
                    MobileApplication.mPlayer.reset()
                }
                catch (se: SecurityException) {
                    MobileApplication.mPlayer.stop()
                    MobileApplication.mPlayer.reset()
                }
                catch (ise: IllegalStateException) {
                    MobileApplication.mPlayer.stop()
                    MobileApplication.mPlayer.reset()
                }
                catch (io: IOException) {
                    MobileApplication.mPlayer.stop()
                    MobileApplication.mPlayer.reset()
                }
            }
            else {
                notificationIntent.putExtra("stopTheMusic", true)
                helper.notify(true,
                    PendingIntent.getActivity(
                        context,
                        helper.mId,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
        }
    }
}
