package app.ws

/**
 * The connection side of the listen-together socket: [updateConnection] opens it, as a reconnect
 * when isReconnect is true.
 */
interface WebSocketApi {
    fun updateConnection(isReconnect: Boolean)
}
