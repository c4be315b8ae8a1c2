/*
 * Collects a peer's encoded certificates one at a time, then checks them as a server chain for a
 * host. push_cert appends a copy of each certificate's bytes to certRefs in call order.
 * verifyCertificateChain parses them as X.509, takes the first one pushed as the leaf, checks the
 * chain against the platform's default trust store and matches the leaf's subject alternative
 * names against the host. The default trust manager is built once and cached in a static field
 * shared by all instances, and every failure surfaces as a CertificateException.
 */
package com.obdeza.component.NetworkAgent;

import java.io.ByteArrayInputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class VerifyCallBack {
    Vector<byte[]> certRefs = new Vector();
    // This variable will store the default trust manager
    static X509TrustManager defaultTrustManager = null;


    private static X509TrustManager createDefaultTrustManager()
            throws KeyManagementException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance
                    (TrustManagerFactory.getDefaultAlgorithm());
            // Using null here initialises the TMF with the default trust store.
            tmf.init((KeyStore) null);

            // Get hold of the default trust manager
            X509TrustManager x509Tm = findX509TrustManager(tmf.getTrustManagers());
            return x509Tm;

        } catch (NoSuchAlgorithmException e) {
            // Both lookup failures are rewrapped, so callers handle a single checked exception
            // type.
            throw new KeyManagementException(e);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] tms)
            throws KeyManagementException {
        // Returns the first X509TrustManager the factory offers. If there is none, the exception
        // lists what was offered.
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyManagementException("Failed to find an X509TrustManager " +
                "in " + Arrays.toString(tms));
    }

    public static X509TrustManager getDefaultTrustManager()
            throws KeyManagementException
    {
        // Built lazily on first use, then reused for every later verification.
        if (defaultTrustManager == null)
        {
            defaultTrustManager = createDefaultTrustManager();
        }
        return defaultTrustManager;
    }

    private static boolean hostMatches(X509Certificate cert, String host) throws CertificateException {
        if (host == null) return false;
        String h = host.toLowerCase(Locale.US);
        Collection<List<?>> names = cert.getSubjectAlternativeNames();
        // A certificate with no subject alternative names never matches, even if its subject
        // common name equals the host.
        if (names == null) return false;
        for (List<?> entry : names) {
            Object type = entry.get(0);
            Object value = entry.get(1);
            if (!(value instanceof String)) continue;
            String n = ((String) value).toLowerCase(Locale.US);
            // Type 7 entries are IP addresses and must match exactly. Type 2 entries are DNS names
            // and may also match by wildcard.
            if (Integer.valueOf(7).equals(type) && n.equals(h)) return true;
            if (Integer.valueOf(2).equals(type)) {
                if (n.equals(h)) return true;
                // A wildcard covers exactly one leading label. For "*.example.com" and host
                // "api.example.com", the suffix ".example.com" matches and the prefix is the first
                // 15 - 13 + 1 = 3 characters, "api", which has no dot, so it matches. The host
                // "a.b.example.com" yields prefix "a.b" and is rejected.
                if (n.startsWith("*.") && h.endsWith(n.substring(1))) {
                    String prefix = h.substring(0, h.length() - n.length() + 1);
                    if (prefix.length() > 0 && prefix.indexOf('.') < 0) return true;
                }
            }
        }
        return false;
    }

    public void push_cert(byte[] cert){
        // Cloned, so later changes to the caller's array don't alter the stored certificate.
        certRefs.add(cert.clone());
    }
    public void verifyCertificateChain(String host) throws CertificateException{
        try
        {
            if ( certRefs == null || certRefs.size() == 0)
            {
                throw new CertificateException("Peer sent no certificate");
            }
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate[] x509certs = new X509Certificate[certRefs.size()];
            for (int i = 0; i < certRefs.size(); i++)
            {
                x509certs[i] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certRefs.get(i)));
            }
            // Get the platform's default trust manager ...
            X509TrustManager defaultTrustManager = getDefaultTrustManager();
            // ... and verify the certificate chain
            if (defaultTrustManager != null)
            {
                // Throws CertificateException if the chain does not lead to a trusted root. The
                // authType passed is the fixed string UNKNOWN.
                defaultTrustManager.checkServerTrusted(x509certs, "UNKNOWN");
            }
            // The leaf checked is whichever certificate was pushed first.
            if (!hostMatches(x509certs[0], host))
            {
                throw new CertificateException("Certificate does not match host " + host);
            }
        }
        catch ( CertificateException ce) {
            // Certificate failures pass through unchanged. Any other exception, such as a
            // KeyManagementException from the trust manager lookup or a ClassCastException from
            // parsing, is wrapped as a CertificateException.
            throw ce;
        }
        catch (Exception e)
        {
            throw new CertificateException(e);
        }
    }
}
