/*
 * Robolectric tests of the shared code: the network callback driving the offline page, the expiry
 * dialog, token regeneration through the bridge, the stop action, the event-code lookup and the
 * reload throttle. Robolectric builds a new Application for each test, so MobileApplication's
 * onCreate sets nm and mPlayer afresh each time.
 */
package com.melvivo.commons

import android.app.Notification
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.firebase.FirebaseApp
import com.melvivo.commons.core.ActionReceiver
import com.melvivo.commons.core.StreamingEventCodes
import com.melvivo.commons.core.isTimeToReload
import com.melvivo.commons.data.preferences.TP
import com.melvivo.commons.ui.fragments.Dialog
import com.melvivo.platform.app
import com.melvivo.platform.bridge
import com.melvivo.platform.idleUntil
import com.melvivo.platform.mainFrameRequest
import com.melvivo.platform.openHome
import com.melvivo.platform.web
import com.melvivo.platform.webView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommonsTest {

    @Test
    fun lostConnectionShowsTheErrorPageAndReloadButton() {
        val home = openHome()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Fires onLost on every callback Robolectric holds, as the platform does when the default
        // network drops; activeNetwork must exist to supply the argument.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        assertFalse(TP.internet)

        // While offline, a navigation is taken over: the call returns true, the WebView gets the
        // error page's HTML instead, and the reload button is shown.
        assertTrue(home.web.webViewClient.shouldOverrideUrlLoading(home.webView, mainFrameRequest("https://platform.example.com/next")))
        assertTrue(home.web.lastLoadData.data.contains("No tienes conexi&oacute;n a internet."))
        assertEquals(View.VISIBLE, home.findViewById<View>(com.melvivo.platform.R.id.reloadButton).visibility)
    }

    @Test
    fun resumeOfAnExpiredAppShowsTheDialogThatCannotBeCancelled() {
        val home = openHome()
        // Runs the pending main-looper work so the dialog fragment is committed and built before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = home.supportFragmentManager.findFragmentByTag("isDoneFor") as Dialog
        assertFalse(dialog.isCancelable)
        val alert = dialog.dialog as AlertDialog
        assertEquals(app.getString(R.string.expiredApp), alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text)
        // A dialog never given a negative button keeps that button hidden as GONE.
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun regenerateTokenDialogAsksFirebaseForANewToken() {
        // FirebaseApp outlives Robolectric's Application of each test: bind it to this test's one.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        val home = openHome()
        home.bridge.regenerateToken()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = home.supportFragmentManager.findFragmentByTag("regenToken") as Dialog
        fun installationIdRequested() = app.filesDir.list()!!.any { it.startsWith("PersistedInstallation") }
        // Nothing is persisted before the click, so a file appearing later can only come from
        // pressing the positive button.
        assertFalse(installationIdRequested())

        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A token request first asks Firebase Installations for the app's id, which it persists.
        idleUntil { installationIdRequested() }
    }

    @Test
    fun stopActionStopsTheSoundAndRemovesItsNotification() {
        val source = "https://sounds.example.com/alarm.mp3"
        // Registers the source with the shadow player, 60 seconds long and ready at once, so
        // prepare and start succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), ShadowMediaPlayer.MediaInfo(60_000, 0))
        MobileApplication.mPlayer.apply { setDataSource(source); prepare(); start() }
        MobileApplication.nm.notify(9, Notification.Builder(app, "548989").setSmallIcon(R.drawable.ic_stop).build())

        ActionReceiver().onReceive(app, Intent(app, ActionReceiver::class.java).putExtra("action", "stop").putExtra("notificationID", 9))
        assertFalse(MobileApplication.mPlayer.isPlaying)
        // Reset, not just stop, is what brings the player back to IDLE.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(MobileApplication.mPlayer).state)
        assertNull(shadowOf(MobileApplication.nm).getNotification(9))
    }

    @Test
    fun streamingEventCodesByCode() {
        assertEquals(StreamingEventCodes.BUFFER_FULL, StreamingEventCodes.valueOf(1102))
        // An unknown code gives null rather than throwing.
        assertNull(StreamingEventCodes.valueOf(999))
    }

    @Test
    fun timeToReloadOnlyAfterThirtyMinutesSinceTheLastCheck() {
        // This first call only sets the baseline.
        isTimeToReload()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29))
        // idleFor moves the clock that elapsedRealtime reads. 29 minutes is under the 30-minute
        // limit, and this call also moves the baseline.
        assertFalse(isTimeToReload())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        // 31 minutes after the previous check is over the limit; the call right after sees no time
        // passed and returns false.
        assertTrue(isTimeToReload())
        assertFalse(isTimeToReload())
    }
}
