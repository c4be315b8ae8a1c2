/*
 * Checks client and server certificate chains against the platform's default trust store. It hands
 * every call to the first X509TrustManager from a TrustManagerFactory that uses the default
 * algorithm and is initialised with a null KeyStore.
 */
package app.download.http

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Construction throws if the factory yields no X509TrustManager, since first() finds none.
 */
class SystemTrustManager : X509TrustManager {
    // 使用系统默认的证书校验
    private val delegate: X509TrustManager = TrustManagerFactory
        .getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers
        .filterIsInstance<X509TrustManager>()
        .first()

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        delegate.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        delegate.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return delegate.acceptedIssuers
    }
}
