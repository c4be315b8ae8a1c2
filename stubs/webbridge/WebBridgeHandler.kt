package webbridge

/**
 * Stand-in for the WebView JavaScript bridge library the games were built with (not served by any
 * registry): a native handler that a page's script calls by name through
 * `WebViewJavascriptBridge.callHandler(name, data, callback)`. Registered with
 * [bridge.WebViewHost.b]; the page's data arrives as a string ("" when it sent none).
 */
fun interface WebBridgeHandler {
    fun handle(data: String, callback: WebBridgeCallback)
}
