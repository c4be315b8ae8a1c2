package app.util

import android.net.ConnectivityManager
import android.net.Network
import app.compose.logDebug

class NetworkChangeCallback() : ConnectivityManager.NetworkCallback() {
    /**
     * With a network at registration, the first callback only reports the current state (with none,
     * no such callback comes). It updates the flow but skips listeners and the shared flow.
     */
    private var hasReceivedInitialCallback = NetworkMonitor.isConnected()

    override fun onLost(network: Network) {
        logDebug("onLost","network")
        notifyNetworkChanged(false)
    }

    override fun onAvailable(network: Network) {
        logDebug("onAvailable","network")
        notifyNetworkChanged(true)
    }

    fun notifyNetworkChanged(available: Boolean) {
        NetworkMonitor.networkStateFlow.value = available

        if (hasReceivedInitialCallback) {
            hasReceivedInitialCallback = false
            return
        }

        // A throwing listener stops the ones after it, but the emit below still runs.
        runCatching {
            NetworkMonitor.networkCallbacks.forEach { it.onValueChanged(available) }
        }

        NetworkMonitor.scope.tryEmit(available)
    }
}
