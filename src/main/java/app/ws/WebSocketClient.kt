/*
 * Keeps a reconnecting OkHttp WebSocket to url and relays its events to a WsListener on the main
 * thread. updateConnection connects: it stops when offline or when state is 0 or 1, otherwise sets
 * state 0, builds the client once with a 5-second ping, and opens a socket whose query comes from
 * headers. Failures pass through handleFailure, which sets state -1 and schedules reconnect with
 * exponential backoff, calling updateConnection(true) again up to a cap.
 */
package app.ws

import app.compose.logDebug
import app.network2.ApiClients.appendQuery
import app.util.NetworkMonitor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString

class WebSocketClient(private val url: String) : WebSocketApi {

    /**
     * Built on the first connect attempt and reused afterwards.
     */
    private var client: OkHttpClient? = null

    /**
     * Replaced on each connect attempt; keeps its previous value if newWebSocket throws.
     */
    var webSocket: WebSocket? = null

    private val scope by lazy {
        MainScope()
    }

    /**
     * Last value passed to updateConnection, volatile so other threads see it.
     */
    @Volatile
    @JvmField
    var connected: Boolean = false

    var listener: WsListener? = null

    var headers: LinkedHashMap<String, String>? = null

    // -1: failed or idle, 0: connecting, 2: closing
    @JvmField
    val state = MutableStateFlow(-1)

    private var reconnectJob: Job? = null

    private var networkJob: Job? = null

    /**
     * While true, reconnect returns at once; updateConnection(false) clears it.
     */
    private var manualClose = false

    /**
     * Retries already made in this outage; it sets the backoff exponent and the cap.
     */
    @JvmField
    var reconnectCount = 0

    /**
     * Time of the first failure in the current outage, 0 when none.
     */
    @JvmField
    var reconnectStartTime: Long = 0L

    val jobs: CopyOnWriteArrayList<Job> = CopyOnWriteArrayList()

    private fun getState() = state.value


    /**
     * The retry is scheduled before the listener hears of the failure, and the elapsed time it
     * gets counts from the first failure, so the first report is near 0 ms.
     */
    private fun handleFailure(t: Throwable) {
        if (reconnectStartTime == 0L) {
            reconnectStartTime = System.currentTimeMillis()
        }
        state.value = -1
        log("fail msg ${t.message}" + "  reConnectConsumeTime:${System.currentTimeMillis() - reconnectStartTime}")
        reconnect()
        listener?.onSocketFailure(this, t, System.currentTimeMillis() - reconnectStartTime)
    }

    /**
     * false starts a new cycle, resetting retry bookkeeping and starting the network watcher if it
     * is inactive; only with true does being offline count as a failure that schedules a retry.
     */
    override fun updateConnection(conn: Boolean) {
        connected = conn
        if (!connected) {
            manualClose = false
            reconnectCount = 0
            reconnectStartTime = 0L
            if (networkJob?.isActive != true) {
                networkJob = scope.launch { listenNetWorkChange(this@WebSocketClient) }
                jobs.add(networkJob!!)
            }
        }
        if (!NetworkMonitor.isNetworkAvailable()) {
            if (connected) {
                handleFailure(RuntimeException("network error"))
            }
            return
        }
        // A connect already under way (0), or state 1, must not open a second socket.
        if (getState() == 0 || getState() == 1) {
            return
        }
        log(
            "connect:" + headers?.map {
                "${it.key}:${it.value}"
            }?.joinToString(",")
        )
        state.value = 0
        if (client == null) {
            client = OkHttpClient()
                .newBuilder()
                .pingInterval(5L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
        }
        val requestFactory = Request.Builder()
            .url(appendQuery(url, headers))
            .build()
        val result = runCatching {
            webSocket = client!!.newWebSocket(requestFactory, SocketListener())
        }
        // A thrown error here only resets state to -1; unlike onFailure, it schedules no retry.
        result.exceptionOrNull()?.let { throwable ->
            log("connect fail: " + throwable.message)
            state.value = -1
        }
    }

    /**
     * Retries stop when manualClose is set or once counts 0 to 8 have run, so an outage gets at
     * most nine.
     */
    fun reconnect() {
        if (manualClose) {
            log("reconnect error:isManualClose :$manualClose")
            return
        }
        if (reconnectCount > 8) {
            log("reconnect reach max count")
            return
        }
        reconnectJob?.cancel(null)
        // exponential backoff with up to one second of random jitter
        reconnectJob = scope.launch {
            log("reconnect $reconnectCount")
            // 1000 * 2^count ms plus 0 to 999 ms jitter: count 0 waits 1000 to 1999 ms, count 3
            // waits 8000 to 8999 ms, count 8 waits 256000 to 256999 ms.
            val delayMills = (1000L * 2.0.pow(reconnectCount.toDouble()))
                .toLong() + Random.nextLong(0, 1000)
            delay(delayMills)
            reconnectCount++
            updateConnection(true)
        }
    }

    /**
     * OkHttp calls these on its own threads; each hands its work to launch so state and listener
     * change on the main dispatcher.
     */
    private inner class SocketListener : okhttp3.WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            launch(WsOpenHandler(this@WebSocketClient, null) as suspend CoroutineScope.() -> Unit)
        }

        override fun onClosed(
            webSocket: WebSocket,
            code: Int,
            reason: String,
        ) {
            launch {
                listener?.onImageFetched(this@WebSocketClient, code, reason)
                log("onClosed  code:$code  reason:$reason")
            }
        }

        override fun onClosing(
            webSocket: WebSocket,
            code: Int,
            reason: String,
        ) {
            launch {
                // State 2 is neither 0 nor 1, so a later updateConnection may connect again.
                state.value = 2
                listener?.onClearPlanReader(this@WebSocketClient, code, reason)
                log("onClosing  code:$code  reason:$reason")
            }
        }

        override fun onFailure(
            webSocket: WebSocket,
            t: Throwable,
            response: Response?,
        ) {
            launch {
                handleFailure(t)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            launch {
                listener?.onImageRender(this@WebSocketClient, text)
                log("onMessage  text:$text")
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            launch {
                // Binary frames are decoded as UTF-8 and delivered through the same onImageRender
                // call as text.
                listener?.onImageRender(this@WebSocketClient, bytes.utf8())
                log("onMessage  text:${bytes.utf8()}")
            }
        }
    }

    fun log(msg: String) {
        logDebug(msg, "OkHttpWs")
    }

    /**
     * Runs block on Dispatchers.Main through runMain and keeps its job in jobs until it completes.
     */
    private fun launch(
        block: suspend CoroutineScope.() -> Unit
    ) {
        val job = scope.launch(
            Dispatchers.Main,
            block = { runMain(this, block) }
        )
        jobs.add(job)
        job.invokeOnCompletion { jobs.remove(job) }

    }

    // The names WsController and DalleZoManager use for the state above.
    fun connectState(): Int = state.value

    fun currentStatus(): Int = state.value

    val statusFlow: MutableStateFlow<Int> get() = state

    fun tryConnectIfNeeded(isReconnect: Boolean) = updateConnection(isReconnect)

    var isManualClose: Boolean
        get() = manualClose
        set(value) { manualClose = value }

    /**
     * Writing this changes the next backoff delay and how many retries remain before the cap.
     */
    var retryCount: Int
        get() = reconnectCount
        set(value) { reconnectCount = value }

    val connectJob: Job? get() = reconnectJob

    companion object {
        fun log(msg: String) {
            logDebug(msg, "OkHttpWs")
        }
    }
}
