/*
 * Implements X509TrustManager with checks that return without throwing, so any client or server
 * chain passes.
 */
package app.net.interceptor

import android.annotation.SuppressLint
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/** Accepts every server certificate. */
@SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
class TrustAllManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    /**
     * Returns an empty array rather than null, naming no issuer.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
