/*
 * Acts as the app's single WebSocket endpoint, registered as the listener of the client it builds.
 * The client is built lazily on first use. Outgoing messages are serialized by the handler inside
 * a launched coroutine and written only while the connection state is 1; each send is then
 * published on sendFlow. Incoming text goes to the handler in its own coroutine. Callers subscribe
 * to per-type shared flows that are created on first request.
 */
package app.ws

import app.analytics.AnalyticsManager
import app.config5.AppInfo
import app.dallezo.DalleZoManager
import app.util.AppScopes
import app.util.SettingsStore as AppSettings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * WebSocket controller: holds the WebSocket client and handles sending and receiving messages
 */
object WsController : WsListener() {
    var onNetworkChanged: ((immediate: Boolean) -> Unit)? = null
    var onRetry: (() -> Unit)? = null
    private val naid by lazy {
        AppInfo.getDeviceId()
    }
    val handler by lazy { WsHandleMsg() }
    val sendFlow = MutableSharedFlow<Pair<TypedMessage, Any>>()
    val socket by lazy {
        // The URL is the configured API base plus "ws/connect" when that base is non-empty;
        // otherwise debugApi picks between the two fixed endpoints.
        WebSocketClient(AppSettings.apiBase().takeIf { it.isNotEmpty() }?.plus("ws/connect") ?: if (AppSettings.debugApi) "http://203.0.113.10:6520/ws/connect" else "wss://im.chat.example/ws/connect").apply {
            // Analytics parameters plus the device id under "naid" become connection headers,
            // merged into any existing map or a new one.
            val params = AnalyticsManager.collectParams().apply { this["naid"] = naid }
            if (headers == null) {
                headers = LinkedHashMap()
            }
            headers?.putAll(params)
            listener = this@WsController
        }
    }

    /**
     * getOrPut makes subscribers and the handler share one flow per type key, created on first
     * request; the message's subtype picks which map is used.
     */
    fun messageFlow(message: TypedMessage): SharedFlow<Any> {
        return when (message) {
            is DirectMessage -> handler.stringHandlers().getOrPut(message.type) { MutableSharedFlow() }
            is BroadcastMessage -> handler.intHandlers().getOrPut(message.type) { MutableSharedFlow() }
            else -> handler.objectHandlers().getOrPut(message.type) { MutableSharedFlow() } // fallback
        } as SharedFlow<Any> // unchecked cast
    }

    fun send(message: TypedMessage, data: Any) {
        // The room code is captured here, so a change to pendingRoomCode after this call does not
        // affect this send.
        val code: String? =
            DalleZoManager.pendingRoomCode // read before the coroutine starts
        AppScopes.getScope().launch {
            // With a null or empty code nothing is written to the socket, but the log and the
            // sendFlow emission below still happen.
            if (code != null && code.isNotEmpty()) {
                val client = socket
                handler.handleSendMsg(message.type, code, data).let {
                    // 1: connection open
                    if (client.connectState() != 1) {
                        WebSocketClient.log("send mgs:$it false")
                    } else {
                        // This yields false when the client has no underlying webSocket.
                        val sent = client.webSocket?.send(it) ?: false
                        WebSocketClient.log("send mgs :$it $sent")
                    }
                }
            }
            DalleZoManager.logInfo("[msg] send ${message.type} $data")
            sendFlow.emit(message to data)
        }
    }

    /**
     * The result is false if state never reaches 1 within timeoutMs.
     */
    suspend fun connectAndWait(timeoutMs: Long): Boolean {
        socket.tryConnectIfNeeded(false)
        return withTimeoutOrNull(timeoutMs) {
            socket.state.filter { it == 1 }.first()
        } != null
    }

    override fun onSocketFailure(
        webSocket: WebSocketApi,
        t: Throwable,
        count: Long
    ) {
        super.onSocketFailure(webSocket, t, count)
        // onRetry fires only once count passes 60000.
        if (count > 60000) {
            onRetry?.invoke()
        }
    }

    override fun onMessageReceived(webSocket: WebSocketClient, immediate: Boolean, reconnectTime: Long) {
        if (immediate) {
            // The callback receives true only when reconnectTime exceeds 60000, for example 90000.
            onNetworkChanged?.invoke(reconnectTime>60000)
        }
    }

    override fun onTextMessage(webSocket: WebSocketClient, text: String) {
        super.onTextMessage(webSocket, text)
        handler.let {
            // Each text message launches a new job, and session keeps only the most recent one.
            it.session = AppScopes.getScope().launch {
                it.handleReceiveMsg(text)
            }
        }
    }

    // The call forms other files use.
    val instance: WsController get() = this

    val messageHandler: WsHandleMsg get() = handler

    /** The typed flow of one kind of message: a string payload for a DirectMessage. */
    @Suppress("UNCHECKED_CAST")
    fun flowFor(message: DirectMessage): SharedFlow<String?> = messageFlow(message) as SharedFlow<String?>

    /** The typed flow of one kind of message: the parsed payload for a MsgType. */
    @Suppress("UNCHECKED_CAST")
    fun <T> flowFor(message: MsgType<T>): SharedFlow<T?> = messageFlow(message) as SharedFlow<T?>
}
