package proxy;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

/** The stream proxy's HTTP helpers: range requests and the Content-Range answer they get. */
final class HttpConnections {
    private HttpConnections() {
    }

    /** A Content-Range header: "bytes first-last/total". */
    static final Pattern contentRangePattern = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$");

    /** Connects to uri asking for bytes start..end (both included; end -1 reads to the end). */
    static HttpURLConnection makeConnection(Uri uri, long start, long end) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (start > 0 || end != -1) {
            connection.setRequestProperty("Range", "bytes=" + start + "-" + (end == -1 ? "" : String.valueOf(end)));
        }
        connection.connect();
        return connection;
    }

    static void closeConnection(HttpURLConnection connection) {
        try {
            connection.disconnect();
        } catch (Exception ignored) {
        }
    }
}
