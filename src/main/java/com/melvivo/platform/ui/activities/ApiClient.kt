/*
 * Builds a new Retrofit on every call, with Gson converting bodies. The base url must end in a
 * slash or Retrofit's builder throws, and relative paths such as login resolve under it.
 */
package com.melvivo.platform.ui.activities

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melvivo.platform.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The API server's base url is the string resource environment; answers come back on the main thread.
fun Context.createApiClient(): Retrofit {
    val mainThread = Handler(Looper.getMainLooper())
    return Retrofit.Builder()
        .baseUrl(getString(R.string.environment))
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { mainThread.post(it) }
        .build()
}
