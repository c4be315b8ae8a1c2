/*
 * Hosts the game's pages in a WebView that also serves as the WebViewContainer for a WebViewHost
 * bridge. A custom WebViewClient checks every resource request and navigation with
 * GameDataManager.isAllowedUrl, answers matches locally and hands other navigations to the bridge.
 * A WebChromeClient injects a bridge script from assets once loading reaches 80 percent, flushes
 * queued bridge messages, and reports readiness at 100 unless an error was recorded. The listener
 * set through setWebLoadListener receives these events until destroy clears it.
 */
package com.raldanor.game.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import bridge.WebViewContainer
import bridge.WebViewHost

import com.raldanor.game.GameDataManager

import game.ui.GameBridgeCallbacks

import app.compose.logInfoIfEnabled

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

@SuppressLint("SetJavaScriptEnabled")
@Suppress("ViewConstructor")
class GameWebView(
    context: Context, attrs: AttributeSet?,
) : WebView(context, attrs), WebViewContainer {

    private var loadListener: GameBridgeCallbacks? = null
    /**
     * Reset at each page start and set by onReceivedError, this flag suppresses onReady for that
     * load.
     */
    private var errorReceived = false
    val bridge = WebViewHost(this)

    fun setWebLoadListener(listener: GameBridgeCallbacks?) {
        loadListener = listener
    }

    override fun destroy() {
        // Dropping the listener first means no load callback reaches it while the view is torn
        // down.
        loadListener = null
        super.destroy()
        bridge.callbacks.clear()
    }

    init {
        @Suppress("DEPRECATION")
        val webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // A new load clears the previous page's error before any progress callback checks
                // it.
                errorReceived = false
                loadListener?.onFinish()
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                errorReceived = true
                loadListener?.onResult(description)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // This runs off the main thread for every resource, including subresources. A
                // match is answered with a local text/plain response instead of a network fetch,
                // and returning super's result lets the WebView load the resource normally.
                val url = request?.url.toString()
                if (GameDataManager.isAllowedUrl(url)) {
                    logInfoIfEnabled("block: $url", "game")
                    val input: InputStream = "".byteInputStream()
                    return WebResourceResponse("text/plain", "utf-8", input)
                }
                return super.shouldInterceptRequest(view, request)
            }

            // Returning true cancels the navigation; otherwise bridge.handleUrl decides, so bridge
            // URLs can be consumed here instead of being loaded.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString()
                if (GameDataManager.isAllowedUrl(url)) {
                    logInfoIfEnabled("block: $url", "game")
                    return true
                }
                return bridge.handleUrl(url.orEmpty())
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (GameDataManager.isAllowedUrl(url)) {
                    logInfoIfEnabled("block: $url", "game")
                    return true
                }
                return bridge.handleUrl(url.orEmpty())
            }
        }
        @Suppress("SetJavaScriptEnabled")
        val webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                with(bridge) {
                    // bridgeInjected stops repeated injection across the many callbacks between 80
                    // and 100, and it is cleared below 80 so the next page load injects again. For
                    // example, callbacks at 30, 85, 92 and 100 inject once at 85, and onReady
                    // fires at 100.
                    if (!bridgeInjected && newProgress >= 80) {
                        bridgeInjected = true
                        var js: String? = null
                        var stream: InputStream? = null
                        try {
                            stream = webView.context.assets.open("WebViewJavascriptBridge.js")
                            val reader = BufferedReader(InputStreamReader(stream))
                            val builder = StringBuilder()
                            var line: String?
                            while (reader.readLine()
                                    .also { line = it } != null
                            ) {
                                // Lines are appended with no separator, so a whole-line // comment
                                // left in would comment out the rest of the script.
                                if (line.orEmpty().matches("^\\s*\\/\\/.*".toRegex())) {
                                    continue
                                }
                                builder.append(line)
                            }
                            reader.close()
                            stream.close()
                            js = builder.toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            try {
                                stream?.close()
                            } catch (e: IOException) {
                                // failure to close is ignored
                            }
                        }
                        webView.loadUrl("javascript:" + js)
                        // Messages queued before the script existed are sent now, and the queue is
                        // set to null once flushed.
                        pendingMessages?.onEach {
                            send(it)
                        }?.also {
                            pendingMessages = null
                        }
                    } else if (newProgress < 80) {
                        bridgeInjected = false
                    }
                    if (newProgress == 100) {
                        if (!errorReceived) loadListener?.onReady()
                    }
                }
            }
        }

        setLayerType(LAYER_TYPE_HARDWARE, null)
        with(settings) {
            javaScriptCanOpenWindowsAutomatically = true
            blockNetworkImage = false
            domStorageEnabled = true // for localStorage
            databaseEnabled = true
            allowFileAccess = true
            // Pinch zoom stays available, while displayZoomControls hides the on-screen zoom
            // buttons.
            builtInZoomControls = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            useWideViewPort = true
            loadWithOverviewMode = true
            displayZoomControls = false
            // Text scaling is fixed at 100 percent regardless of the system font size.
            textZoom = 100
            javaScriptEnabled = true
        }
        setWebViewClient(webViewClient)
        setWebChromeClient(webChromeClient)
    }

    companion object {
        /** The bridge handlers' log switch, read as a plain value. */
        const val DEFAULT_VALUE = 0
    }
}
