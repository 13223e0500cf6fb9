/*
 * Thin wrappers that pass their arguments straight to the platform constructors: one builds a
 * Notification.Builder for a channel id, the other a NotificationChannel from an id, a name and an
 * importance.
 */
package com.melvivo.commons

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context

object NotificationFactory {
    fun m() {
    }

    fun `m$1`() {
    }

    fun builder(context: Context?, channelId: String?): Notification.Builder {
        return Notification.Builder(context, channelId)
    }

    fun channel(channelId: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(channelId, name, importance)
    }
}
