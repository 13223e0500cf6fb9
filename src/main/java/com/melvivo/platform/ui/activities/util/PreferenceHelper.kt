/*
 * Opens the app's default preferences file and writes single string values into it.
 */
package com.melvivo.platform.ui.activities.util

import android.content.Context
import android.content.SharedPreferences

object PreferenceHelper {
    // The app's default preferences file, as PreferenceManager names it.
    fun defaultPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun set(prefs: SharedPreferences, key: String, value: String) {
        // apply writes to disk in the background, while readers of the same preferences see the
        // value at once.
        prefs.edit().putString(key, value).apply()
    }
}
