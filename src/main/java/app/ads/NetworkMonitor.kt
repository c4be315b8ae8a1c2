/*
 * Tracks whether a network with internet capability is available, using a ConnectivityManager
 * callback that writes the connected flag.
 */
package app.ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkMonitor(context: Context) {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkCallback = NetworkStateCallback()
    /**
     * Starts false until the callback reports an available network.
     */
    var connected: Boolean = false

    inner class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
        /**
         * Missing capabilities count as not connected, and each onAvailable overwrites the flag,
         * so the last reported network decides it.
         */
        override fun onAvailable(network: Network) { connected = connectivityManager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false }
        /**
         * Losing any network sets the flag false without checking other networks.
         */
        override fun onLost(network: Network) { connected = false }
    }
}
