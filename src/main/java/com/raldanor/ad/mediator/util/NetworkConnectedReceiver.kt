/*
 * Waits for a connectivity-change broadcast that finds the network available, then runs the
 * callback and unregisters itself through the context it was built with. Broadcasts with any other
 * action are ignored.
 */
package com.raldanor.ad.mediator.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.ads.AppLogger
import app.util4.AppUtils

class NetworkConnectedReceiver(private val context: Context, private val callback: Runnable) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // 这个if是用来过滤android.net.conn.CONNECTIVITY_CHANGE以外的广播
        if (intent != null && intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            if (AppUtils.isNetworkAvailable(
                    this.context
                )
            ) {
                AppLogger.i("ad-manager", "onReceive, isConected")
                callback.run()
                // This must be the same context the receiver was registered on. Unregistering here
                // stops any further callback runs after the first connected event.
                this.context.unregisterReceiver(this)
            }
        }
    }
}
