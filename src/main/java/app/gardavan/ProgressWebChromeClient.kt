package app.gardavan

import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.compose.logDebug
import app.network.SdkBootstrap
import app.util.AppScopes
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProgressWebChromeClient(
    private val previousUrl: Ref.ObjectRef<String>,
    private val currentUrl: Ref.ObjectRef<String>,
    private val parser: BackgroundJsParser,
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, progress: Int) {
        if (progress < 100 || view == null) return
        if (previousUrl.element == currentUrl.element) return
        val current = parser
        if (!current.alive.get()) return
        previousUrl.element = currentUrl.element
        val parser = this
        current.progressJob = AppScopes.scope.launch {
            val script = parser.currentUrl.element
            // Only inject into pages whose address parses as a Uri
            val injected = if (runCatching { Uri.parse(script) }.getOrNull() == null) {
                false
            } else {
                logDebug("inject js $script", "browser")
                withContext(Dispatchers.Main) {
                    InnerParseCoroutine(current, script).invoke()
                }
            }
            if (injected) {
                current.appChecked = true
                current.evaluate("javascript:app_check_result('${SdkBootstrap.escapeString(current.checkData)}');")
            }
            logDebug(current.logTag + " js inner parse start end", "browser")
        }
    }
}
