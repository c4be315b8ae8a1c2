package app.download.http

import app.network.NetworkSdk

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
}
