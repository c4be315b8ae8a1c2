/*
 * Builds outgoing JSON envelopes and routes incoming ones to flows keyed by message type.
 * handleReceiveMsg parses a message and emits (msgType, payload) on sendFlow. It then emits to the
 * first map holding that type, checking the string, int and object maps in that order. Callers
 * register flows in those maps through the accessor functions before messages arrive.
 */
package app.ws

import app.util5.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.withContext
import org.json.JSONObject

class WsHandleMsg {

    var session: Job? = null

    private val intHandlers: MutableMap<String, MutableSharedFlow<Int?>> by lazy { mutableMapOf() }
    private val stringHandlers: MutableMap<String, MutableSharedFlow<String?>> by lazy { mutableMapOf() }
    private val objectHandlers: MutableMap<String, MutableSharedFlow<Any>> by lazy { mutableMapOf() }
    private val pairChannel by lazy { MutableSharedFlow<Pair<String, String?>>() }

    // The call forms WsController uses for the maps.
    fun stringHandlers(): MutableMap<String, MutableSharedFlow<String?>> = stringHandlers

    fun intHandlers(): MutableMap<String, MutableSharedFlow<Int?>> = intHandlers

    fun objectHandlers(): MutableMap<String, MutableSharedFlow<Any>> = objectHandlers

    /** Every received message as (msgType, payload), before the typed dispatch. */
    val sendFlow: SharedFlow<Pair<String, String?>> get() = pairChannel

    // Outgoing messages waiting for the socket and sent ones waiting for a reply, their reply
    // callbacks and the job retrying them; DalleZoManager.release clears them when a session ends.
    val pendingMessages = ConcurrentLinkedQueue<String>()
    val sentMessages = ConcurrentLinkedQueue<String>()
    val callbacks = ConcurrentLinkedQueue<(String?) -> Unit>()
    var retryJob: Job? = null

    /**
     * Puts the payload and msgType into an inner object under the key data, inside an outer object
     * that also carries t and to. Strings and boxed primitives such as Int, which have a
     * javaPrimitiveType, go in as they are. Other objects are serialized by JsonUtils.toJson on
     * the IO dispatcher.
     */
    suspend fun handleSendMsg(msgType: String, to: String, data: Any): String = JSONObject().also {
        it.put("t", "t")
        it.put("to", to)
        it.put("data", JSONObject().also { jsonObj ->
            when {
                data is String || data.javaClass.isPrimitive -> jsonObj.put("data", data)
                // Values without a primitive counterpart are sent as JSON
                else -> when (data::class.javaPrimitiveType) {
                    null -> jsonObj.put("data", withContext(Dispatchers.IO) { JsonUtils.toJson(data) })
                    else -> jsonObj.put("data", data)
                }
            }
            jsonObj.put("msgType", msgType)
        })
    }.toString()

    suspend fun handleReceiveMsg(msg: String) {
        val (data, msgType) = withContext(Dispatchers.IO) {
            JSONObject(msg).let {
                // opt and optString do not throw on absent keys, but malformed JSON still throws
                // from the JSONObject constructor.
                it.opt("data") to it.optString("msgType")
            }
        }
        pairChannel.emit(msgType to data?.toString())
        // Each return skips the later maps, so a type registered in two maps reaches only the
        // earlier one.
        stringHandlers[msgType]?.also {
            it.emit(data?.toString())
            return
        }
        intHandlers[msgType]?.also {
            // A payload that is not an Int, such as the JSON string "5", is emitted as null rather
            // than failing.
            it.emit(data as? Int)
            return
        }
        objectHandlers[msgType]?.also {
            // Decoding needs a MsgType entry whose type equals msgType to supply the target class;
            // with no such entry, or a null gson result, nothing is emitted.
            val msgTypeObj = MsgType.values().find { itt ->
                itt.type == msgType
            } ?: return
            it.emit(withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                JsonUtils.gson.fromJson(data as String?, msgTypeObj.clazz)
            } ?: return)
        }
    }
}
