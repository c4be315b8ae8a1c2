package app.gardavan

import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import app.context.AppContext
import app.jsbridge.JsBridge
import app.network.SdkBootstrap
import app.util.ActivityTracker
import com.raldanor.musicplayer.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

open class BackgroundJsParser(provider: JsConfigProvider): AbsWebJsExecutor(provider) {

    @JvmField
    internal var webView: WebView? = null
    var bridge: JsBridge? = null
    var appChecked = false
    var progressJob: Job? = null
    var checkData = ""
    val alive = AtomicBoolean(true)
    var logTag = ""

    @Synchronized
    override fun getWebView() = if (alive.get()) webView else null

    fun load(url: String, checkData: String, logTag: String, loadData: Boolean) {
        this.logTag = logTag
        if (!alive.get()) {
            return
        }
        if (webView == null) {
            val wv = WebView(AppContext.appContext).apply {
                id = R.id.back_parse_webview
            }

            removeBackgroundWebView()

            // Attach a 1x1 WebView to the current activity's window
            kotlin.runCatching {
                ActivityTracker.pausedActivity?.get()?.window?.decorView?.let {
                    if (it is ViewGroup) {
                        it.addView(
                            wv, ViewGroup.LayoutParams(1, 1)
                        )
                    }
                }
            }

            wv.settings.javaScriptEnabled = true
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(wv, true)
            val lastUrl = Ref.ObjectRef<String>().apply { element = "" }
            val currentUrl = Ref.ObjectRef<String>().apply { element = "" }
            wv.webViewClient = WebPageClient(lastUrl, currentUrl)
            wv.webChromeClient = ProgressWebChromeClient(lastUrl, currentUrl, this as SearchJsParser)
            webView = wv
            bridge = JsBridge(JsInterfaceBridge(this))
            wv.addJavascriptInterface(bridge!!, "appInterface")
        }
        this.checkData = checkData
        webView?.run {
            if (appChecked) {
                evaluate(
                    "javascript:app_check_result('${
                        SdkBootstrap.escapeString(checkData)
                    }');"
                )
            } else {
                if (loadData) {
                    loadData(url, "text/html", "UTF-8")
                } else {
                    loadUrl(url)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun removeBackgroundWebView() {
            kotlin.runCatching {
                ActivityTracker.pausedActivity?.get()?.window?.decorView?.let {
                    if (it is ViewGroup) {
                        (it.findViewById(R.id.back_parse_webview) as WebView?)?.apply {
                            it.removeView(this)
                        }
                    }
                }
            }
        }
    }
}
