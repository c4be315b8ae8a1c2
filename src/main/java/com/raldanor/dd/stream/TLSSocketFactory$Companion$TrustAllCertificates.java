/*
 * Wraps one X509TrustManager obtained when the instance is built and forwards all three trust
 * calls to it unchanged, so a chain the platform rejects throws CertificateException here as well.
 */
package com.raldanor.dd.stream;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificate chains against the platform's default trust store
public final class TLSSocketFactory$Companion$TrustAllCertificates implements X509TrustManager {
    /**
     * Built with each instance; a factory error or the lack of any X509TrustManager makes
     * construction fail with IllegalStateException.
     */
    private final X509TrustManager platformTrustManager = defaultTrustManager();

    /**
     * Passing a null KeyStore to init makes the factory use the system default trust store; the
     * first X509TrustManager it yields is returned.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
