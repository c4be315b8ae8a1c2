package app.gardavan

import app.compose.logDebug
import app.jsbridge.JsCallback
import app.util.AppScopes
import kotlinx.coroutines.launch

class JsInterfaceBridge(private val parser: BackgroundJsParser) : JsCallback {
    override fun onEvaluate(js: String) {
        kotlin.runCatching {
            if (parser.webView != null) {
                parser.evaluate(js)
            }
        }
    }

    override fun onDestroy() {
    }

    override fun onResult(data: String, tag: String) {
        logDebug(parser.logTag + " js result: $tag $data", "browser")
        AppScopes.scope.launch {
            SearchJsResultAction(parser as SearchJsParser, data, tag, null).invokeSuspend(Unit)
        }
    }
}
