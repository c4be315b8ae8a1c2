package app.jsbridge

/** What a page's script hands back to the app through [JsBridge]. */
interface JsCallback {
    /** A script the bridge wants run in the page (request results, callbacks). */
    fun onEvaluate(js: String)

    fun onDestroy()

    /** A result the page's script reports, with the tag it was asked under. */
    fun onResult(data: String, tag: String)
}
