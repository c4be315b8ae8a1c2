package app.gardavan

import app.compose.logDebug

/**
 * BackgroundJsParser's destroy work (R8's BackgroundDestroyAction coroutine body, run on the main thread): takes
 * the background WebView off the screen, drops the JS bridge with its pending requests, then tears the WebView down.
 */
fun BackgroundJsParser.destroyBackground() {
    BackgroundJsParser.removeBackgroundWebView()
    appChecked = false
    bridge?.let { runCatching { it.cancelActiveCalls() } }
    bridge = null
    webView?.run {
        // Detaching the chrome client and the appInterface bridge before loading about:blank keeps that final page
        // from reaching either; pauseTimers is process-wide.
        webChromeClient = null
        removeJavascriptInterface("appInterface")
        clearHistory()
        pauseTimers()
        stopLoading()
        onPause()
        loadUrl("about:blank")
        destroy()
    }
    webView = null
    logDebug("$logTag js view destroy end", "browser")
}
