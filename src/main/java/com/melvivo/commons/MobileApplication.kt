/*
 * Sets up process-wide state when the app starts. It creates the notification manager and one
 * shared media player, and keeps both in the companion so receivers and services can reach them.
 * It also initialises Firebase and TP's preferences. It then follows the default network, writing
 * each change into TP.internet and passing it to the one registered MobileInterface, together with
 * whether the GPS provider is on.
 */
package com.melvivo.commons

import android.app.Application
import android.app.NotificationManager
import android.location.LocationManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Network
import com.google.firebase.FirebaseApp
import com.melvivo.commons.core.MobileInterface
import com.melvivo.commons.data.preferences.TP

class MobileApplication : Application() {

    companion object {
        /**
         * Both are lateinit, so reading nm or mPlayer before onCreate has run throws.
         */
        lateinit var nm: NotificationManager
        lateinit var mPlayer: MediaPlayer
        /**
         * Holds a single listener; a later setMobileInterface replaces the earlier one, and until
         * one is set, changes reach only TP.
         */
        private var mobileInterface: MobileInterface? = null

        // The screen in front, told of connection changes.
        fun setMobileInterface(mobileInterface: MobileInterface) {
            this.mobileInterface = mobileInterface
        }
    }

    override fun onCreate() {
        super.onCreate()
        nm = getSystemService(NotificationManager::class.java)
        mPlayer = MediaPlayer()
        // Firebase's provider does this on a device; calling it again returns the same app.
        FirebaseApp.initializeApp(this)
        // TP.init runs before the callback is registered: it seeds internet from the current
        // state, and registering can deliver onAvailable at once, which then overwrites it.
        TP.init(this)
        getSystemService(ConnectivityManager::class.java)
            .registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = networkStatusChanged(true)
                override fun onLost(network: Network) = networkStatusChanged(false)
            })
    }

    private fun networkStatusChanged(internet: Boolean) {
        TP.internet = internet
        // GPS is read again on every change and is never cached, so the interface gets its state
        // at that moment.
        val gps = getSystemService(LocationManager::class.java).isProviderEnabled(LocationManager.GPS_PROVIDER)
        mobileInterface?.networkStatusChanged(internet, gps)
    }
}
