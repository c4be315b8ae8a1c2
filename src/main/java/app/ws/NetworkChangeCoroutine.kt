package app.ws

import app.util.NetworkMonitor
import kotlinx.coroutines.flow.collect

/**
 * Reconnects whenever the network becomes available again, resetting the retry count first.
 */
suspend fun listenNetWorkChange(webSocket: WebSocketClient) {
    NetworkMonitor.scope.collect { isConnected ->
        if (isConnected) {
            // Reset before reconnecting so a regained network starts with a fresh retry count.
            webSocket.reconnectCount = 0
            webSocket.reconnect()
        }
    }
}
