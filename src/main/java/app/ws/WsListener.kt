package app.ws

/**
 * Receives the events of a [WebSocketClient], already moved onto the main dispatcher. The client
 * calls these under their shipped names: onImageRender is a received text frame (handed on to
 * onTextMessage), onImageFetched the socket closed, onClearPlanReader the socket closing,
 * onMessageReceived the socket opened and onSocketFailure a failure, with the time spent
 * reconnecting so far.
 */
abstract class WsListener {
    open fun onMessageReceived(webSocket: WebSocketClient, immediate: Boolean, reconnectTime: Long) {}

    open fun onTextMessage(webSocket: WebSocketClient, text: String) {}

    open fun onImageRender(webSocket: WebSocketClient, text: String) = onTextMessage(webSocket, text)

    open fun onImageFetched(webSocket: WebSocketClient, code: Int, reason: String) {}

    open fun onClearPlanReader(webSocket: WebSocketClient, code: Int, reason: String) {}

    open fun onSocketFailure(webSocket: WebSocketApi, t: Throwable, count: Long) {}
}
