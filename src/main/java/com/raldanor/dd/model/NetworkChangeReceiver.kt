package com.raldanor.dd.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util4.AppUtils
import app.download.manager.NetworkState as NetworkMonitor

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val has = AppUtils.isQuickNetwork(context)
        if (has) {
            // Update networkType and isWifi before notifying, so listeners read the new values.
            NetworkMonitor.networkType = AppUtils.getNetworkType(NetworkMonitor.appContext)

            NetworkMonitor.isWifi = NetworkMonitor.networkType == "wifi"

            NetworkMonitor.listeners.forEach { action ->
                action.onNetworkChanged(NetworkMonitor.networkType)
            }
        } else {
            // With no network, listeners get onNetworkLost and networkType is not queried.
            NetworkMonitor.networkType = "not_net"

            NetworkMonitor.isWifi = false

            NetworkMonitor.listeners.forEach { action ->
                action.onNetworkLost()
            }
        }
    }
}
