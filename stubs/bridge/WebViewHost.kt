package bridge

import android.net.Uri
import org.json.JSONObject
import webbridge.WebBridgeCallback
import webbridge.WebBridgeHandler

/**
 * Stand-in for the native side of the WebView JavaScript bridge library the games were built with
 * (not served by any registry). The page side is assets/WebViewJavascriptBridge.js, which the host
 * view injects once the page has mostly loaded (then sets [bridgeInjected] and flushes
 * [pendingMessages] through [send]).
 *
 * Messages are JSON objects: a call `{handlerName, data, callbackId?}` or an answer
 * `{responseId, responseData}`. The page posts its messages as `jsbridge://message/<url-encoded
 * JSON>` navigations, which the host view hands to [handleUrl]; native messages reach the page as
 * `WebViewJavascriptBridge._handleMessageFromNative(json)`.
 */
class WebViewHost(@JvmField val webView: WebViewContainer) {
    /** The native calls' callbacks that wait for the page's answer, by callback id. */
    @JvmField
    val callbacks = HashMap<String, WebBridgeCallback>()

    private val handlers = HashMap<String, WebBridgeHandler>()

    @JvmField
    var bridgeInjected = false

    /** Messages sent before the page script was injected; null once they have been flushed. */
    @JvmField
    var pendingMessages: MutableList<String>? = ArrayList()

    private var nextCallbackId = 0

    /** Registers [handler] under [name], the name the page calls it by. */
    fun b(name: String, handler: WebBridgeHandler) {
        handlers[name] = handler
    }

    /** Calls the page's handler [name] with [data]; [callback] gets its answer. */
    fun callHandler(name: String, data: String?, callback: WebBridgeCallback?) {
        val message = JSONObject().put("handlerName", name).put("data", data.orEmpty())
        if (callback != null) {
            val id = "native_cb_" + (++nextCallbackId) + "_" + System.currentTimeMillis()
            callbacks[id] = callback
            message.put("callbackId", id)
        }
        send(message.toString())
    }

    /** Hands a JSON message to the page, or queues it while the page script is not in yet. */
    fun send(message: String) {
        val queue = pendingMessages
        if (queue != null) {
            queue.add(message)
            return
        }
        webView.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");")
    }

    /** Takes the page's bridge messages; false for any other URL (the WebView loads it). */
    fun handleUrl(url: String): Boolean {
        if (!url.startsWith(SCHEME)) return false
        val json = Uri.decode(url.substring(SCHEME.length))
        val message = runCatching { JSONObject(json) }.getOrNull() ?: return true
        val responseId = message.optString("responseId")
        if (responseId.isNotEmpty()) {
            callbacks.remove(responseId)?.reply(message.optString("responseData"))
            return true
        }
        val callbackId = message.optString("callbackId")
        val callback = if (callbackId.isEmpty()) WebBridgeCallback { } else WebBridgeCallback { data ->
            send(JSONObject().put("responseId", callbackId).put("responseData", data).toString())
        }
        handlers[message.optString("handlerName")]?.handle(message.optString("data"), callback)
        return true
    }

    private companion object {
        const val SCHEME = "jsbridge://message/"
    }
}
