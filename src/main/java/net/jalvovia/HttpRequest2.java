/*
 * Performs a blocking HTTPS GET. The constructor stores the URL and query params, and callers may
 * add entries to headers before calling execute. Execute builds the full URL, sends the request
 * and reads the whole body as UTF-8 text into an HttpResponse2.
 */
package net.jalvovia;

import android.util.Log;

import app.tasks2.TaskWorkers;
import app.tasks2.ThreadCondition;
import app.tasks2.ThreadFailure;

import com.applovin.impl.o9_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequest2 {
    public final String url;
    public final Map<String, String> params;
    public final HashMap headers;

    public HttpRequest2(String urlString, HashMap params) {
        this.url = urlString;
        this.params = params;
        headers = new HashMap<>();
    }

    /**
     * Keys are appended as given, while values are URL-encoded as UTF-8. A null value leaves just
     * "key=", so a map holding a -> "x y" and b -> null gives "a=x+y&b=", in the map's iteration
     * order. An empty map returns the URL unchanged.
     */
    public static String buildUrlWithParams(String urlString, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (queryString.length() != 0) {
                queryString.append("&");
            }
            queryString.append(entry.getKey()).append("=");
            if (entry.getValue() != null) {
                queryString.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        String query = queryString.toString();
        if (query.isEmpty()) {
            return urlString;
        }
        // If the URL already has a query, the new pairs are joined with "&" unless the URL already
        // ends with one.
        if (urlString.contains("?")) {
            if (!urlString.endsWith("&")) {
                query = "&" + query;
            }
            return android.support.v4.media.a_2.a(urlString, query);
        } else {
            return o9_2.b(urlString, "?", query);
        }
    }

    public final HttpResponse2 execute() throws IOException {
        TaskWorkers.Companion companion = TaskWorkers.Companion;
        TaskWorkers.Companion.check(new ThreadCondition(companion), ThreadFailure.INSTANCE);
        InputStream inputStream = null;
        HttpsURLConnection conn = null;
        int statusCode;
        String body = null;

        try {
            String urlWithParams = buildUrlWithParams(url, params);
            String message = "GET Request URL: " + urlWithParams;
            // The full URL is logged only when verbose logging is enabled for this tag.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", message, null);
            }
            URL reqUrl = new URL(urlWithParams);
            // The cast means only https URLs can be used here; other schemes fail with a
            // ClassCastException.
            conn = (HttpsURLConnection) reqUrl.openConnection();
            // Connect and read timeouts are 10 seconds each.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : ((Map<String, String>) this.headers).entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
            conn.connect();

            // Get response data.
            statusCode = conn.getResponseCode();
            // For an error status getInputStream throws, so the IOException reaches the caller and
            // no response object is built.
            inputStream = conn.getInputStream();
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                char[] buf = new char[8192];
                int readCount;
                StringBuilder sb = new StringBuilder();
                while ((readCount = reader.read(buf)) != -1) {
                    sb.append(buf, 0, readCount);
                }
                body = sb.toString();
            }
        } finally {
            // The stream and the connection are released whether reading succeeded or threw.
            if (inputStream != null) {
                inputStream.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new HttpResponse2(statusCode, body);
    }

}
