package app.util

import android.net.ConnectivityManager
import android.net.Network
import app.compose.logDebug

class NetworkChangeCallback() : ConnectivityManager.NetworkCallback() {
    /**
     * The first callback after registration only reports the current state. It updates the flow
     * but skips listeners and the shared flow.
     */
    private var hasReceivedInitialCallback = true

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
