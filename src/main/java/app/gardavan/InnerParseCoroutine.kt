package app.gardavan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InnerParseCoroutine(val parser: AbsWebJsExecutor, val script: String) {

    suspend operator fun invoke(): Boolean {
        val baseJs = withContext(Dispatchers.IO) {
            parser.provider.evalScriptAsync(script)
        }
        if (!baseJs.isNullOrEmpty())
            parser.evaluate("javascript:$baseJs")
        val js = withContext(Dispatchers.IO) {
            parser.provider.evalScript(script)
        }
        if (!js.isNullOrEmpty()) {
            parser.evaluate("javascript:$js")
            parser.evaluate("javascript:app_check_support();")
            return true
        }
        return false
    }
}
