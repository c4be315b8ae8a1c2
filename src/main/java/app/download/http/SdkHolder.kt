package app.download.http

import okhttp3.OkHttpClient as NetworkSdk

object SdkHolder {
    private var sdk: NetworkSdk? = null

    fun getSdk(): NetworkSdk {
        if (!initialized) {
            throw IllegalStateException("Please init first!!!")
        }
        return sdk!!
    }

    var initialized: Boolean = false
    var appId: String? = null

    /** The download client, set once by download.Download.initialize. */
    var client: NetworkSdk?
        get() = sdk
        set(value) {
            sdk = value
        }

    fun client(): NetworkSdk = getSdk()

    /** The User-Agent every download request sends, built once by HttpDataSource. */
    var userAgent: String? = null
}
