/*
 * Holds the app's settings backed by SharedPreferences, namely the stored push token and the
 * current connection flag; init must run before the token is read or written, as MobileApplication
 * does.
 */
package com.melvivo.commons.data.preferences

import android.content.Context
import android.content.SharedPreferences
import com.melvivo.commons.core.isOnLine

object TP {
    private lateinit var prefs: SharedPreferences

    // The connection state, kept current by MobileApplication's network callback.
    var internet: Boolean = false

    val firebaseToken: String
        get() = prefs.getString("firebaseToken", "").orEmpty()

    fun init(context: Context) {
        prefs = context.getSharedPreferences("TP", Context.MODE_PRIVATE)
        internet = isOnLine(context)
    }

    fun setFirebaseToken(token: String) {
        prefs.edit().putString("firebaseToken", token).apply()
    }
}
