package app.gardavan

class JsConfigProvider(val config: SearchJsConfig) : ScriptResultSource {

    override fun evalScript(url: String) = config.js

    override fun evalScriptAsync(url: String) = config.baseJs
}
