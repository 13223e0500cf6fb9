/*
 * Drives the push service with raw intents, in the form the Firebase SDK hands them over. It
 * checks what the service posts through the shared notification manager and plays on the shared
 * player. The cases are a plain message, one with a sound, an unreadable sound, a second sound
 * over the first, an event with no data and a new token.
 */
package com.melvivo.platform.core

import android.app.Notification
import android.content.Intent
import com.melvivo.commons.MobileApplication
import com.melvivo.commons.data.preferences.TP
import com.melvivo.platform.app
import com.melvivo.platform.bridge
import com.melvivo.platform.openHome
import com.melvivo.platform.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class FirebaseNotificationsTest {

    /**
     * setupService creates the service and runs its onCreate, as the system would.
     */
    private val service = Robolectric.setupService(FirebaseNotifications::class.java)

    private fun message(vararg data: Pair<String, String>) =
        Intent("com.google.android.c2dm.intent.RECEIVE").apply { data.forEach { putExtra(it.first, it.second) } }

    private fun posted(id: Int): Notification = shadowOf(MobileApplication.nm).getNotification(id)

    @Test
    fun messagePostsOnTheSoundChannelAndOpensHome() {
        service.handleIntent(message("Title" to "Pedido", "Message" to "Listo para recoger", "NotificationId" to "7"))

        // The posted id 7 is parsed from the NotificationId string.
        val notification = posted(7)
        assertEquals("892472", notification.channelId)
        assertEquals("Pedido", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Listo para recoger", notification.extras.getString(Notification.EXTRA_TEXT))
        // Tapping the notification reopens home with the same id and with stopTheMusic set.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, open.component!!.className)
        assertEquals("7", open.getStringExtra("NotificationId"))
        assertTrue(open.getBooleanExtra("stopTheMusic", false))
    }

    @Test
    fun messageWithSoundPlaysItOnTheSoundlessChannelWithStop() {
        val sound = "https://sounds.example.com/alarm.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), ShadowMediaPlayer.MediaInfo(60_000, 0))
        service.handleIntent(message("Title" to "Alarma", "Message" to "Sala 2", "NotificationId" to "8", "sonidoUrl" to sound))

        val notification = posted(8)
        // A message with sonidoUrl goes to the other channel and carries one action, while its
        // sound plays on the shared player.
        assertEquals("548989", notification.channelId)
        assertEquals("Detener", notification.actions.single().title)
        assertTrue(MobileApplication.mPlayer.isPlaying)
    }

    @Test
    fun soundThatCannotBeReadResetsThePlayer() {
        val sound = "https://sounds.example.com/broken.mp3"
        // From here on, setDataSource for this source throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(sound), IOException("unreadable"))
        service.handleIntent(message("Title" to "Alarma", "Message" to "Sala 2", "NotificationId" to "8", "sonidoUrl" to sound))

        // The notification is still posted, and the player ends IDLE, ready for the next sound.
        assertEquals("548989", posted(8).channelId)
        assertFalse(MobileApplication.mPlayer.isPlaying)
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(MobileApplication.mPlayer).state)
    }

    @Test
    fun secondSoundReplacesTheOneStillPlaying() {
        val first = "https://sounds.example.com/alarm.mp3"
        val second = "https://sounds.example.com/bell.mp3"
        listOf(first, second).forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(60_000, 0)) }
        // As on a device, a call in the wrong state throws IllegalStateException.
        shadowOf(MobileApplication.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        service.handleIntent(message("Title" to "Alarma", "Message" to "Sala 2", "NotificationId" to "8", "sonidoUrl" to first))
        // The first sound is still playing at this point. With EMULATE, a setDataSource without a
        // reset would throw, so passing shows the player is reset before the new source is set.
        service.handleIntent(message("Title" to "Alarma", "Message" to "Sala 3", "NotificationId" to "9", "sonidoUrl" to second))

        assertTrue(MobileApplication.mPlayer.isPlaying)
        assertEquals(DataSource.toDataSource(second), shadowOf(MobileApplication.mPlayer).dataSource)
    }

    @Test
    fun eventWithoutTitleOrIdPostsNothing() {
        // A deleted_messages event carries no Title or NotificationId data.
        service.handleIntent(message("message_type" to "deleted_messages"))
        assertTrue(shadowOf(MobileApplication.nm).allNotifications.isEmpty())
    }

    @Test
    fun newTokenIsStoredAndGivenToThePage() {
        // This action goes to the new-token handler, which stores the token in TP.
        service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-123"))
        assertEquals("token-123", TP.firebaseToken)
        // The page reads the same token back through the bridge.
        assertEquals("token-123", openHome().bridge.getFirebaseToken())
    }
}
