/*
 * Checks a hostname against an SSL session. A null host or session fails. Any other pair gets the
 * verdict of the default HTTPS hostname verifier.
 */
package app.download.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String host, SSLSession ssl) {
        if (host == null || ssl == null) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ssl);
    }

}
