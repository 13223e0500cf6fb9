/*
 * Small helpers used across the app: an online check, an expiry check against a date resource, a
 * throttle that reports when 30 minutes have passed between calls, and debug logging under one
 * tag.
 */
package com.melvivo.commons.core

import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.util.Log
import com.melvivo.commons.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "MelvivoPlatform"
private const val RELOAD_INTERVAL_MS = 30 * 60 * 1000L

/**
 * This top-level state is set when the file's class first loads, so the first interval counts from
 * then. For example, a check 31 minutes later returns true, and a second check right after returns
 * false.
 */
private var lastReloadCheck = SystemClock.elapsedRealtime()

@Suppress("DEPRECATION")
fun isOnLine(context: Context): Boolean =
    context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true

// True once today is past the last valid day held in the string resource vigency (yyyy-MM-dd).
fun isTimeRanOut(context: Context): Boolean {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val lastDay = format.parse(context.getString(R.string.vigency))!!
    // Formatting and re-parsing today drops the time of day, so the comparison is by whole day: on
    // the last valid day itself, after is false.
    val today = format.parse(format.format(Date()))!!
    return today.after(lastDay)
}

// True when more than 30 minutes have passed since the previous check; every call is a check.
fun isTimeToReload(): Boolean {
    val now = SystemClock.elapsedRealtime()
    val due = now - lastReloadCheck > RELOAD_INTERVAL_MS
    lastReloadCheck = now
    return due
}

fun log(message: String) {
    Log.d(TAG, message)
}
