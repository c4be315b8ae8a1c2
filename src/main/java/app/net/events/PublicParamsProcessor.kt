package app.net.events

/**
 * The public parameters a ProcessConfig adds to requests: [params] go into GET queries and form bodies
 * (app/http interceptors), [extraParams] into form bodies before their own fields (network/request).
 */
interface PublicParamsProcessor {
    val params: Map<String, String>?

    fun extraParams(): Map<String, String>?
}
