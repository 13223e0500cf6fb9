/*
 * Hosts a web app in a WebView and links it to native features: the address comes from saved
 * preferences, and the app can call back through a JavaScript interface, a barcode scanner and
 * notification extras. onCreate sets up the WebView and loads the saved URL. PlatformWebClient
 * hides the view while a page loads and sets cargado once the first page finishes. It also opens
 * links to other hosts outside the app and shows an offline page when TP.internet is false.
 * onResume either blocks the app with a non-cancelable dialog when time has run out, or reloads or
 * refreshes the page and passes on any pending notification id.
 */
package com.melvivo.platform.ui.activities

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.google.firebase.messaging.FirebaseMessaging
import com.melvivo.commons.MobileApplication
import com.melvivo.commons.core.BaseActivity
import com.melvivo.commons.core.isOnLine
import com.melvivo.commons.core.isTimeRanOut
import com.melvivo.commons.core.isTimeToReload
import com.melvivo.commons.core.log
import com.melvivo.commons.data.preferences.TP
import com.melvivo.commons.ui.fragments.Dialog
import com.melvivo.platform.R
import com.melvivo.platform.databinding.ActivityHomeBinding
import com.melvivo.platform.legacy.WebAppInterface
import com.melvivo.platform.ui.activities.response.ApiService
import com.melvivo.platform.ui.activities.util.PreferenceHelper

import io.github.g00fy2.quickie.QRResult
import io.github.g00fy2.quickie.ScanCustomCode
import io.github.g00fy2.quickie.config.BarcodeFormat
import io.github.g00fy2.quickie.config.ScannerConfig

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class HomeActivity : BaseActivity() {
    /**
     * Set in onCreate, so touching it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var v: ActivityHomeBinding
    private val apiClient: Retrofit by lazy { createApiClient() }
    /**
     * Holds the "url" and "token" keys: url is read in onCreate and isOutsidePlatform, token by
     * performLogout, and logout blanks both.
     */
    private val preferences: SharedPreferences by lazy { PreferenceHelper.defaultPrefs(this) }
    /**
     * Stays 0 until the first onPageFinished. While it is 0, notifica keeps the NotificationId
     * extra. For example, opened with id 42, onResume shows it possibly before the page exists,
     * then onPageFinished sets 1, shows it again and removes the extra.
     */
    var cargado: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        v = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(v.root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Restarting with the same intent reruns onCreate, which loads the saved URL again and
        // keeps any notification extras.
        v.reloadButton.setOnClickListener {
            finish()
            startActivity(intent)
        }

        // Remote debugging of web contents is on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        with(v.webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptCanOpenWindowsAutomatically = true
            allowContentAccess = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                safeBrowsingEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }

        v.webView.addJavascriptInterface(
            WebAppInterface(this, this),
            "WebViewInterface"
        )

        v.webView.webViewClient = PlatformWebClient()
        v.webView.webChromeClient = object : WebChromeClient() {}

        // A missing or empty URL shows the toast. A saved URL while offline loads nothing and
        // shows no message.
        preferences.getString("url", "").let {
            if (!it.isNullOrEmpty()) {
                if (isOnLine(this))
                    v.webView.loadUrl(it)
            } else
                Toast.makeText(this, "Failed webview", Toast.LENGTH_LONG).show()
        }

        // Only asked on Android 13 and later; the result is only logged in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)

    }

    /**
     * Null until setUrlCargadaCallback runs. It is called on every onPageFinished, not just the
     * first, and a later registration replaces the earlier one.
     */
    private var urlCargadaCallback: UrlCargadaCallback? = null

    interface UrlCargadaCallback {
        fun onUrlCargada()
    }

    // Función para registrar el callback
    fun setUrlCargadaCallback(callback: () -> Unit) {
        urlCargadaCallback = object : UrlCargadaCallback {
            override fun onUrlCargada() {
                callback.invoke()
            }
        }
    }

    /**
     * Sends the saved token as a Bearer header. Retrofit calls onResponse for any HTTP reply,
     * error statuses included, so the session is cleared and login opened then too. Only a
     * transport failure keeps the session and shows the toast.
     */
    fun performLogout() {
        apiClient.create(ApiService::class.java).postLogout("Bearer " + preferences.getString("token", ""))
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    clearSessionPreference()
                    gotoLogin()
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Toast.makeText(applicationContext, "Se produjo un error en el servidor", Toast.LENGTH_LONG)
                        .show()
                }

            })
    }

    /**
     * Blanks the keys rather than removing them; onCreate treats an empty URL the same as a
     * missing one.
     */
    private fun clearSessionPreference() {
        PreferenceHelper.set(preferences, "token", "")
        PreferenceHelper.set(preferences, "url", "")
    }

    private fun gotoLogin() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing after the start means Back does not return to the web app.
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets onResume and notifica see the new extras, such as
        // NotificationId and stopTheMusic.
        this.intent = intent
    }

    override fun onResume() {
        super.onResume()
        MobileApplication.setMobileInterface(this)
        // The player is stopped and reset only when the extra asks for it and something is
        // actually playing.
        if (intent.getBooleanExtra("stopTheMusic", false) && MobileApplication.mPlayer.isPlaying) {
            MobileApplication.mPlayer.stop()
            MobileApplication.mPlayer.reset()
        }

        // When time has run out, the dialog offers only the positive button and cannot be
        // dismissed by Back. The WebView is not resumed in this branch.
        if (isTimeRanOut(this) && !isFinishing) {
            Dialog.newInstance(0)
                .apply {
                    showNegative(false)
                    setPositiveText(this@HomeActivity.getString(R.string.ok))
                    setTitle(this@HomeActivity.getString(com.melvivo.commons.R.string.ups))
                    setMessage(this@HomeActivity.getString(com.melvivo.commons.R.string.expiredApp))
                    this.isCancelable = false
                }
                .show(supportFragmentManager, "isDoneFor")
        } else {
            v.webView.onResume()
            // A blank stored Firebase token triggers a delete followed by a fresh token request.
            if (TP.firebaseToken == "") {
                FirebaseMessaging.getInstance().deleteToken()
                FirebaseMessaging.getInstance().token
            }

            v.webView.onResume()
            // isTimeToReload chooses between a full page reload and calling the page's
            // UpdateStatusOnResume function.
            if (isTimeToReload())
                jsCommand("location.reload()")
            else
                jsCommand("UpdateStatusOnResume()")

            notifica()
        }
    }

    fun notifica() {
        // Called from both onResume and onPageFinished, so the id may reach the page twice before
        // cargado lets the extra be removed.
        intent.getStringExtra("NotificationId").let {

            if (it != null) {
                showNotificationInWeb(it)
                if (cargado == 1) {
                    intent.removeExtra("NotificationId")
                }
            }
        }

    }

    override fun onDismissPositive(mode: Int, message: String?) {
        super.onDismissNegative(mode, message)
        // Only mode 1 refreshes the Firebase token.
        if (mode == 1) {
            FirebaseMessaging.getInstance().deleteToken()
            FirebaseMessaging.getInstance().token
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log("Permission has been ${grantResults.size}")
    }

    inner class PlatformWebClient : WebViewClient() {

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            log("Something failed: on " + view.url + "\n" + error.description)
        }

        /**
         * The WebView stays hidden behind the progress bar until onPageFinished swaps them back.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            findViewById<ProgressBar>(R.id.indeterminate_linear_indicator).visibility = View.VISIBLE
            v.webView.visibility = View.GONE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // cargado never goes back to 0, so later page loads remove a new NotificationId on the
            // first notifica call.
            cargado = 1
            v.webView.visibility = View.VISIBLE
            v.indeterminateLinearIndicator.visibility = View.GONE
            // Notificar que la URL se cargó
            urlCargadaCallback?.onUrlCargada()
            notifica()
        }

        /**
         * Returning true cancels the WebView's own navigation. When offline, the page is replaced
         * with inline error HTML, the reload button appears and true is returned. An http or https
         * main-frame request to another host goes to an external app, and true is returned even if
         * no app handles it. Anything else returns false and loads normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            var isError = false
            if (!TP.internet) {
                v.reloadButton.visibility = View.VISIBLE
                view.loadData(
                    "<div style=\"text-align: center; padding: 200px 0; height: 100vh; border: 2px solid red; border-radius: .5em;\">\n" +
                            "<h2 style=\"color: red;\">Error de conexi&oacute;n</h2>\n" +
                            "<h3>No tienes conexi&oacute;n a internet.</h3>\n" +
                            "<h4>Intenta m&aacute;s tarde</h4>\n" +
                            "</div>", "text/html", "utf-8"
                )
                isError = true
            } else if (request.isForMainFrame && isOutsidePlatform(request.url)) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: ActivityNotFoundException) {
                    log("No activity for " + request.url)
                }
                return true
            }
            return isError
        }

        private fun isOutsidePlatform(target: Uri): Boolean {
            val scheme = target.scheme?.lowercase()
            if (scheme != "http" && scheme != "https") return false
            val platformHost = Uri.parse(preferences.getString("url", "").orEmpty()).host
            if (platformHost.isNullOrEmpty()) return false
            return !platformHost.equals(target.host, ignoreCase = true)
        }

    }

    private fun showNotificationInWeb(Id: String) {
        // JSONObject.quote turns the id into a quoted, escaped JavaScript string literal, so ab"c
        // becomes "ab\"c" rather than breaking the call.
        v.webView.evaluateJavascript("showNotDetail(${JSONObject.quote(Id)})", null)
    }

    override fun jsCommand(command: String) {
        // Posting runs the javascript: URL on the WebView's thread, so callers on other threads,
        // such as the JavaScript bridge, can use it.
        v.webView.post {
            v.webView.loadUrl("javascript:$command")
        }
    }

    override fun openCamera() {
        super.openCamera()
        // The outcome arrives asynchronously in handleResult through scanCustomCode.
        scanCustomCode.launch(
            ScannerConfig.build {
                setBarcodeFormats(listOf(BarcodeFormat.FORMAT_ALL_FORMATS)) // accept all barcode formats
                setOverlayStringRes(R.string.scan_barcode) // string resource used for the scanner overlay
                setOverlayDrawableRes(R.drawable.ic_scanner) // drawable resource used for the scanner overlay
                setHapticSuccessFeedback(false) // no haptic feedback when a scan is successful
                setShowTorchToggle(true) // show torch/flashlight toggle button
                setHorizontalFrameRatio(2.2f) // horizontal overlay ratio
                setUseFrontCamera(false) // use the back camera
            }
        )
    }


    /**
     * Registered as a property initializer, during construction, because the Activity Result API
     * rejects registration once the activity is started.
     */
    private val scanCustomCode = registerForActivityResult(ScanCustomCode()) { result -> handleResult(result) }

    private fun handleResult(result: QRResult) {
        // Maps every scanner outcome to text. Only success and error are sent to the page, in a
        // quoted setQRCode call.
        val resultString = when (result) {

            is QRResult.QRSuccess -> {
                result.content.rawValue

            }

            QRResult.QRUserCanceled -> "User canceled"
            QRResult.QRMissingPermission -> "Missing permission"
            is QRResult.QRError -> "${result.exception.javaClass.simpleName}: ${result.exception.localizedMessage}"
        }

        // The cancel and missing-permission outcomes do not reach the page; a scanned value and an
        // error description do, whatever words they hold.
        if (result != QRResult.QRUserCanceled && result != QRResult.QRMissingPermission) {
            jsCommand("setQRCode(${JSONObject.quote(resultString)})")
        }
    }
}
