/*
 * Exposes four calls to the page. Opening the camera scanner and logging out are handed to
 * HomeActivity, the push token is read from TP, and regenerating the token first asks the user
 * through Dialog.
 */
package com.melvivo.platform.legacy

import android.content.Context
import android.webkit.JavascriptInterface
import com.melvivo.commons.data.preferences.TP
import com.melvivo.commons.ui.fragments.Dialog
import com.melvivo.platform.R
import com.melvivo.platform.ui.activities.HomeActivity

// The bridge the platform page calls as window.WebViewInterface; it runs on the WebView's thread.
class WebAppInterface(private val context: Context, private val activity: HomeActivity) {

    @JavascriptInterface
    fun openCamera() {
        // Activity methods touch views, so the work is posted to the UI thread rather than run
        // here.
        activity.runOnUiThread { activity.openCamera() }
    }

    @JavascriptInterface
    fun logout() {
        activity.runOnUiThread { activity.performLogout() }
    }

    @JavascriptInterface
    fun getFirebaseToken(): String = TP.firebaseToken

    // Asks before a new push token is made; HomeActivity.onDismissPositive answers mode 1.
    @JavascriptInterface
    fun regenerateToken() {
        // The strings are read on the bridge thread; only the fragment work waits for the UI
        // thread.
        val title = context.getString(R.string.regen_token)
        val message = context.getString(R.string.regen_token_message)
        val ok = context.getString(R.string.ok)
        activity.runOnUiThread {
            Dialog.newInstance(1)
                .apply {
                    setTitle(title)
                    setMessage(message)
                    setPositiveText(ok)
                }
                .show(activity.supportFragmentManager, "regenToken")
        }
    }
}
