/*
 * Helpers shared by the Robolectric tests. They provide the test Application and its default
 * preferences, a mock API server on the environment's port, and a loop that waits for background
 * answers. They also open HomeActivity with a stored session and give access to its WebView, its
 * shadow and its bridge.
 */
package com.melvivo.platform

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.melvivo.platform.legacy.WebAppInterface
import com.melvivo.platform.ui.activities.HomeActivity
import com.melvivo.platform.ui.activities.util.PreferenceHelper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.net.InetAddress

val app get() = RuntimeEnvironment.getApplication()

val prefs get() = PreferenceHelper.defaultPrefs(app)

/** The API server, listening where the string resource environment points. */
fun startApiServer() = MockWebServer().apply {
    // Binds the port of the environment url, or the scheme's default port when the url names none.
    start(InetAddress.getByName("127.0.0.1"), app.getString(R.string.environment).toHttpUrl().port)
}

/** Runs the main looper until [done] holds: Retrofit answers arrive from OkHttp's threads. */
fun idleUntil(done: () -> Boolean) {
    // Gives up after 5000 ms; polling every 10 ms, that is about 500 rounds.
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
        // Idling after each sleep runs whatever callbacks OkHttp's threads posted in the meantime.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

fun openHome(url: String = "https://platform.example.com/app", notificationId: String? = null): HomeActivity {
    // commit writes synchronously, before the activity is built and reads the session.
    prefs.edit().putString("token", "abc").putString("url", url).commit()
    val intent = android.content.Intent(app, HomeActivity::class.java)
    notificationId?.let { intent.putExtra("NotificationId", it) }
    return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
}

val HomeActivity.webView: WebView get() = findViewById(R.id.webView)

val HomeActivity.web: ShadowWebView get() = shadowOf(webView)

/** The bridge that HomeActivity registered for the page. */
val HomeActivity.bridge get() = web.getJavascriptInterface("WebViewInterface") as WebAppInterface

/**
 * A fixed main-frame GET with a user gesture and no headers, which is all shouldOverrideUrlLoading
 * is given here.
 */
fun mainFrameRequest(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
