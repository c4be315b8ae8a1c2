/*
 * Pushes Android connectivity callbacks into the shared NetworkState object and passes them on to
 * its registered listeners. On availability it re-reads the network type and wifi flag before
 * notifying; on loss it changes state only when AppUtils.isQuickNetwork reports no usable network.
 */
package app.download.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.util4.AppUtils

internal class ConnectionCallback(private val context: Context) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // This reads NetworkState.appContext, not the constructor's context, so that lateinit
        // field must be set before the first callback arrives.
        NetworkState.networkType = AppUtils.getNetworkType(NetworkState.appContext!!)
        NetworkState.isWifi = NetworkState.networkType == "wifi"
        for (listener in NetworkState.listeners) {
            listener.onNetworkChanged(NetworkState.networkType)
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        if (!AppUtils.isQuickNetwork(context)) {
            NetworkState.networkType = "not_net"
            NetworkState.isWifi = false
            for (listener in NetworkState.listeners) {
                listener.onNetworkLost()
            }
        }
    }
}
