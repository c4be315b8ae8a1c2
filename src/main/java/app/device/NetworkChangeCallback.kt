/*
 * Writes the current network type into RuntimeParams under "net" whenever a validated network
 * changes capabilities or a network is lost, so the stored value follows connectivity.
 */
package app.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import app.util.NetworkMonitor

class NetworkChangeCallback(val listener: RuntimeParams, val context: Context) :
    ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Capability changes on networks that are not validated are skipped.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            listener.updateParam(
                "net", NetworkMonitor.getNetworkType(context)
            )
        }
    }

    override fun onLost(network: Network) {
        // On loss the type is read again rather than cleared, so the value is whatever
        // NetworkMonitor reports afterwards.
        super.onLost(network)
        listener.updateParam(
            "net", NetworkMonitor.getNetworkType(context)
        )
    }
}
