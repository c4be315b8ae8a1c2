package app.net

import app.config2.RequestConfig

/** The app id and signing secret the API requests are made with; null until the app sets them. */
object RequestHolder {
    @JvmStatic
    var requestConfig: RequestConfig? = null
}
