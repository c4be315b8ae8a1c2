package app.download.http

import okhttp3.OkHttpClient

object HttpClientHolder {
    private var sdk: OkHttpClient? = null

    fun getSdk(): OkHttpClient {
        if (!initialized) {
            throw IllegalStateException("Please init first!!!")
        }
        return sdk!!
    }

    var initialized: Boolean = false
    var appId: String? = null

    /** The download client, set once by download.Download.initialize. */
    var client: OkHttpClient?
        get() = sdk
        set(value) {
            sdk = value
        }

    fun client(): OkHttpClient = getSdk()

    /** The User-Agent every download request sends, built once by HttpDataSource. */
    var userAgent: String? = null
}
