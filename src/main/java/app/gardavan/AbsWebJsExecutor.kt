package app.gardavan

import android.webkit.WebView

abstract class AbsWebJsExecutor(val provider: ScriptResultSource) {
    fun evaluate(js: String) {
        kotlin.runCatching {
            if (js.startsWith("javascript:")) {
                getWebView()?.evaluateJavascript(js, null)
            } else {
                (this as BackgroundJsParser).let {
                    synchronized(it) {
                        if (it.alive.get()) it.webView else null
                    }
                }?.loadUrl(js)
            }
        }
    }

    abstract fun getWebView(): WebView?
}
