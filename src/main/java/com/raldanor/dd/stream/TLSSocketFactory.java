/*
 * SSLSocketFactory that wraps the default TLS context's factory and limits the enabled protocols
 * on every socket it creates to TLSv1.2, adding TLSv1.3 on Android 10 and later. All five
 * createSocket overloads pass the delegate's socket through enableTLSOnSocket, while cipher suite
 * queries go straight to the delegate. Companion returns the platform's default X509TrustManager
 * in a one-element array.
 */
package com.raldanor.dd.stream;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TLSSocketFactory extends SSLSocketFactory {
    public static final Companion Companion = new Companion();

    /**
     * Chosen once at class load from the running SDK level; Q is API level 29.
     */
    private static final String[] PROTOCOL_ARRAY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new String[]{"TLSv1.2", "TLSv1.3"} : new String[]{"TLSv1.2"};
    private final SSLSocketFactory delegate;

    /**
     * Null key and trust managers make SSLContext use the platform defaults; any failure, checked
     * or not, propagates unwrapped out of the constructor.
     */
    public TLSSocketFactory() {
        SSLSocketFactory socketFactory;
        try {
            SSLContext instance = SSLContext.getInstance("TLS");
            instance.init(null, null, new SecureRandom());
            socketFactory = instance.getSocketFactory();
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword lets the compiler treat socketFactory
            // as assigned on every path that reaches the assignment below.
            throw sneakyThrow(throwable);
        }
        this.delegate = socketFactory;
    }

    // Rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A null socket or one that is not an SSLSocket is returned untouched. If setEnabledProtocols
     * rejects the array, the exception is swallowed and the socket keeps the delegate's default
     * protocols.
     */
    private final Socket enableTLSOnSocket(Socket socket) {
        if (!(socket == null || !(socket instanceof SSLSocket))) {
            try {
                ((SSLSocket) socket).setEnabledProtocols(PROTOCOL_ARRAY);
            } catch (Exception ignored) {
            }
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket createSocket = this.delegate.createSocket(host, port);
        return enableTLSOnSocket(createSocket);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        String[] defaultCipherSuites = this.delegate.getDefaultCipherSuites();
        return defaultCipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        String[] supportedCipherSuites = this.delegate.getSupportedCipherSuites();
        return supportedCipherSuites;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket createSocket = this.delegate.createSocket(host, port);
        return enableTLSOnSocket(createSocket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket createSocket = this.delegate.createSocket(host, port, localHost, localPort);
        return enableTLSOnSocket(createSocket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket createSocket = this.delegate.createSocket(address, port, localAddress, localPort);
        return enableTLSOnSocket(createSocket);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the
        // returned socket also closes that one.
        Socket createSocket = this.delegate.createSocket(socket, host, port, autoClose);
        return enableTLSOnSocket(createSocket);
    }

    public static final class Companion {
        /**
         * The factory is initialised with the system trust store, and errors are rethrown
         * unwrapped. A factory offering no X509TrustManager ends in IllegalStateException.
         */
        public final X509TrustManager[] createTrustManagers() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return new X509TrustManager[]{(X509TrustManager) manager};
                    }
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        /**
         * Private, so the static Companion field holds the only instance.
         */
        private Companion() {
        }
    }
}
