/*
 * Robolectric tests of the home screen, each opening HomeActivity with a stored session through
 * openHome. They cover the WebView setup, an empty url, the page-load switch, links to other hosts
 * and the reload button. They also cover the QR scan round trip, logout with the mock server and
 * without it, the notification permission and the second WebView binding.
 */
package com.melvivo.platform.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.melvivo.platform.R
import com.melvivo.platform.app
import com.melvivo.platform.bridge
import com.melvivo.platform.databinding.ActivitySecondWebviewBinding
import com.melvivo.platform.idleUntil
import com.melvivo.platform.legacy.WebAppInterface
import com.melvivo.platform.mainFrameRequest
import com.melvivo.platform.openHome
import com.melvivo.platform.prefs
import com.melvivo.platform.startApiServer
import com.melvivo.platform.web
import com.melvivo.platform.webView
import io.github.g00fy2.quickie.QRScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun loadsTheStoredUrlWithJavaScriptAndTheBridge() {
        val home = openHome("https://platform.example.com/app")
        // The url comes from the url preference that openHome wrote.
        assertEquals("https://platform.example.com/app", home.web.lastLoadedUrl)
        assertTrue(home.webView.settings.javaScriptEnabled)
        assertTrue(home.webView.settings.domStorageEnabled)
        assertTrue(home.web.getJavascriptInterface("WebViewInterface") is WebAppInterface)
    }

    @Test
    fun withoutStoredUrlShowsToast() {
        // An empty stored url loads nothing and only shows a toast.
        val home = openHome("")
        assertNull(home.web.lastLoadedUrl)
        assertEquals("Failed webview", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pageLoadSwitchesProgressAndWebViewAndShowsPendingNotification() {
        val home = openHome(notificationId = "42")
        var loaded = false
        // The callback runs once the page has finished, which the loaded flag checks.
        home.setUrlCargadaCallback { loaded = true }
        val progress = home.findViewById<View>(R.id.indeterminate_linear_indicator)
        val client = home.web.webViewClient

        // The shadow holds the real client, so its callbacks can be called directly to act out a
        // page load.
        client.onPageStarted(home.webView, "https://platform.example.com/app", null)
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(View.GONE, home.webView.visibility)

        client.onPageFinished(home.webView, "https://platform.example.com/app")
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.VISIBLE, home.webView.visibility)
        assertTrue(loaded)
        // A pending NotificationId from the launch intent is passed to the page's showNotDetail
        // once the page has loaded, and is then removed from the intent.
        assertEquals("showNotDetail(\"42\")", home.web.lastEvaluatedJavascript)
        assertNull(home.intent.getStringExtra("NotificationId"))
    }

    @Test
    fun linksToAnotherHostOpenOutside() {
        val home = openHome("https://platform.example.com/app")
        val client = home.web.webViewClient
        // Clears the starts made during setup, so only starts from the calls below are seen.
        shadowOf(app).clearNextStartedActivities()

        // The same host in a different letter case stays in the WebView: false lets the WebView
        // load it, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(home.webView, mainFrameRequest("https://PLATFORM.example.com/next")))
        assertNull(shadowOf(app).nextStartedActivity)

        // Another host is taken over and opened outside the app with ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(home.webView, mainFrameRequest("https://other.example.org/doc")))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://other.example.org/doc", started.dataString)
    }

    @Test
    fun reloadButtonKeepsTheSessionAndRestarts() {
        val home = openHome()
        // The restart keeps the session: token and url are unchanged, this instance finishes and a
        // new HomeActivity starts.
        home.findViewById<View>(R.id.reloadButton).performClick()
        assertEquals("abc", prefs.getString("token", null))
        assertEquals("https://platform.example.com/app", prefs.getString("url", null))
        assertTrue(home.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun scannedCodeReachesThePageButACancelDoesNot() {
        val home = openHome()
        // openCamera posts to the UI thread, so the looper must run before the scanner launch
        // shows up.
        home.bridge.openCamera()
        shadowOf(Looper.getMainLooper()).idle()
        val scan = shadowOf(home).nextStartedActivityForResult
        assertEquals(QRScannerActivity::class.java.name, scan.intent.component!!.className)

        // The scanned value comes back in the quickie-value extra, and its quotes are escaped so
        // the page receives one JavaScript string: needs "permission" becomes setQRCode("needs
        // \"permission\"").
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("quickie-value", "needs \"permission\""))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:setQRCode(\"needs \\\"permission\\\"\")", home.web.lastLoadedUrl)

        home.bridge.openCamera()
        shadowOf(Looper.getMainLooper()).idle()
        // A cancelled scan leaves the last loaded url unchanged, so nothing new reached the page.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:setQRCode(\"needs \\\"permission\\\"\")", home.web.lastLoadedUrl)
    }

    @Test
    fun logoutPostsTheBearerTokenThenEndsTheSession() {
        val server = startApiServer()
        try {
            // Only a 401 is queued, yet the test expects the session to end anyway.
            server.enqueue(okhttp3.mockwebserver.MockResponse().setResponseCode(401))
            val home = openHome()
            home.bridge.logout()
            shadowOf(Looper.getMainLooper()).idle()
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            // The relative logout path lands under the path of the environment's base url.
            assertEquals("/api/logout", request.path)
            assertEquals("Bearer abc", request.getHeader("Authorization"))
            // The answer arrives on an OkHttp thread, so the looper is polled until home is
            // finishing.
            idleUntil { home.isFinishing }
            assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
            // Logout sends the user to MainActivity and leaves an empty token stored.
            assertEquals("", prefs.getString("token", null))
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun logoutWithoutServerKeepsTheSessionAndShowsToast() {
        // No server is started, so the call fails; home keeps its session and shows the
        // server-error toast.
        val home = openHome()
        home.bridge.logout()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Se produjo un error en el servidor", ShadowToast.getTextOfLatestToast())
        assertEquals("abc", prefs.getString("token", null))
        assertFalse(home.isFinishing)
    }

    @Test
    fun asksForNotificationPermissionAndLogsTheAnswer() {
        val home = openHome()
        // Opening home requests POST_NOTIFICATIONS; this reads the request that was made.
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // 0 is PERMISSION_GRANTED, and the test expects the log line HomeActivity writes for that
        // answer.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        assertTrue(ShadowLog.getLogs().any { it.msg == "Permission has been 1" })
    }

    @Test
    fun secondWebviewBindingInflatesItsLayout() {
        // The binding is inflated with a live MainActivity's inflater, and its reload button
        // starts out GONE.
        val binding = ActivitySecondWebviewBinding.inflate(LayoutInflater.from(Robolectric.setupActivity(MainActivity::class.java)))
        assertEquals(R.id.webView, binding.webView.id)
        assertEquals(View.GONE, binding.reloadButton.visibility)
    }
}
