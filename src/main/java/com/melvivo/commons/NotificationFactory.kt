package com.melvivo.commons

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context

object NotificationFactory {
    fun m() {
    }

    fun `m$1`() {
    }

    fun m(context: Context?, channelId: String?): Notification.Builder {
        return Notification.Builder(context, channelId)
    }

    fun m(channelID: String?, publicStringResource: CharSequence?, i: Int): NotificationChannel {
        return NotificationChannel(channelID, publicStringResource, i)
    }
}
