/*
 * Handles the stop broadcast: it silences the shared player and removes the notification whose id
 * came with the intent.
 */
package com.melvivo.commons.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melvivo.commons.MobileApplication

// The Stop action and the delete intent of NotificationHelper's sound notifications.
class ActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action value, or none, is ignored.
        if (intent.getStringExtra("action") == "stop") {
            // Stop and reset run only while a sound plays; reset returns the player to idle so the
            // next sound can set a new data source.
            if (MobileApplication.mPlayer.isPlaying) {
                MobileApplication.mPlayer.stop()
                MobileApplication.mPlayer.reset()
            }
            // Without a notificationID extra, this cancels id 0.
            MobileApplication.nm.cancel(intent.getIntExtra("notificationID", 0))
        }
    }
}
