package app.gardavan

import app.util.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchJsParser(
    val config: SearchJsConfig,
) : BackgroundJsParser(JsConfigProvider(config)) {

    var callback: ((String, String) -> Unit)? = null

    fun destroy() {
        callback = null
        alive.set(false)
        progressJob?.cancel()
        AppScopes.scope.launch(Dispatchers.Main) {
            BackgroundDestroyAction(this@SearchJsParser, null).invokeSuspend(Unit)
        }
    }
}
