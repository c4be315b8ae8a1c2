package app.jsbridge

import android.webkit.JavascriptInterface
import com.raldanor.script.jsinterface.BaseJsObject

/** The "appInterface" object of a background parsing page: BaseJsObject's HTTP helpers plus the result report. */
class JsBridge(private val callback: JsCallback) : BaseJsObject() {

    override fun evaluateScript(script: String) {
        callback.onEvaluate(script)
    }

    @JavascriptInterface
    fun onResult(data: String, tag: String) {
        callback.onResult(data, tag)
    }

    @JavascriptInterface
    fun onDestroy() {
        callback.onDestroy()
    }
}
