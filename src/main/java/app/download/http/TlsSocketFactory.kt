/*
 * Produces TLS sockets from an SSLContext whose certificate checks go through SystemTrustManager.
 * After each socket is created, its enabled protocols are narrowed to the supported ones among
 * TLSv1 through TLSv1.3. Every createSocket overload delegates to the context's factory and passes
 * the result through applyProtocols, while the cipher suite lists come straight from the delegate.
 */
package app.download.http

import java.net.InetAddress
import java.net.Socket
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

class TlsSocketFactory : SSLSocketFactory() {
    private val delegate: SSLSocketFactory

    init {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf<TrustManager>(SystemTrustManager()), SecureRandom())
        delegate = context.socketFactory
    }

    companion object {
        private val ENABLED_PROTOCOLS: Array<String> =
            arrayOf("TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3")

        /**
         * Non-SSL sockets are left as they are. A socket supporting only TLSv1.2 and TLSv1.3 gets
         * exactly those two enabled, and if none match or the socket throws, its current protocols
         * stay.
         */
        fun applyProtocols(socket: Socket?) {
            if (socket is SSLSocket) {
                try {
                    val supported = socket.supportedProtocols.toSet()
                    val protocols = ENABLED_PROTOCOLS.filter { it in supported }
                    if (protocols.isNotEmpty()) {
                        socket.enabledProtocols = protocols.toTypedArray()
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * Layers TLS over an already connected socket s; autoClose decides whether closing the TLS
     * socket also closes s.
     */
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        delegate.createSocket(s, host, port, autoClose).also { applyProtocols(it) }

    override fun createSocket(host: String?, port: Int): Socket =
        delegate.createSocket(host, port).also { applyProtocols(it) }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(host, port, localHost, localPort).also { applyProtocols(it) }

    override fun createSocket(host: InetAddress?, port: Int): Socket =
        delegate.createSocket(host, port).also { applyProtocols(it) }

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(address, port, localAddress, localPort).also { applyProtocols(it) }
}
