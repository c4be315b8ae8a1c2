/*
 * Updates the shared NetworkState on each connectivity broadcast: it stores the network type and
 * Wi-Fi flag, then tells every registered listener of either a change or a loss.
 */
package com.raldanor.dd.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util4.AppUtils
import app.download.manager.NetworkState

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val has = AppUtils.isQuickNetwork(context)
        if (has) {
            // The type is read through NetworkState.appContext, not the context passed to
            // onReceive.
            NetworkState.networkType = AppUtils.getNetworkType(NetworkState.appContext)

            // Derived from the string just stored, so it is true only for the exact type "wifi".
            NetworkState.isWifi = NetworkState.networkType == "wifi"

            NetworkState.listeners.forEach { action ->
                action.onNetworkChanged(NetworkState.networkType)
            }
        } else {
            NetworkState.networkType = "not_net"

            NetworkState.isWifi = false

            NetworkState.listeners.forEach { action ->
                action.onNetworkLost()
            }
        }
    }
}
