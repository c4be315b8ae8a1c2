/*
 * Answers proxy requests by parsing the query string. When type is decrypt and path names an
 * existing file under a storage volume, it streams that file through DecryptInputStream as a 206
 * partial response starting at the Range header's first offset. The opened stream is placed in
 * ProxyServer.threadState for the current worker thread, because the response entity is read after
 * handle returns and the worker must close it when the connection ends. A mismatched query, a
 * missing or disallowed file and any exception all become a sendError reply.
 */
package media.proxy;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.log.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public final class DecryptRequestHandler implements HttpRequestHandler {

    private static final String TYPE_KEY = "type";
    private static final String PATH_KEY = "path";
    private static final String PURE_AUDIO_MODE_KEY = "pure_audio_mode";
    private static final String TYPE_VALUE_DECRYPT = "decrypt";

    public static final String TAG = ProxyServer.class.getSimpleName() + "_" + DecryptRequestHandler.class.getSimpleName();

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        // Uppercasing with Locale.ENGLISH keeps the match independent of the device locale, so
        // "get" always becomes "GET".
        String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
        if (!method.equals("GET") && !method.equals("HEAD") && !method.equals("POST")) {
            throw new MethodNotSupportedException(method + " method not supported");
        }
        String target = request.getRequestLine().getUri();
        Log.d(TAG, "method=" + method + " target=" + target);

        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        // Pairs without '=' are skipped, keys and values are URL-decoded as UTF-8, and a repeated
        // key keeps its last value; e.g. "?type=decrypt&path=%2Fstorage%2Fa.mp4&x" yields
        // type=decrypt and path=/storage/a.mp4.
        int pos = target.indexOf("?");
        if (pos >= 0) {
            String qry = target.substring(pos + 1);
            if (qry.length() > 0) {
                String[] params = qry.split("&");
                for (String param : params) {
                    int index = param.indexOf("=");
                    if (index < 0) {
                        continue;
                    }
                    String key = URLDecoder.decode(param.substring(0, index), "UTF-8");
                    String val = URLDecoder.decode(param.substring(index + 1), "UTF-8");
                    parameters.put(key, val);
                }
            }
        }
        // Both keys must be present, type must equal "decrypt" exactly, and path must be
        // non-empty.
        if (parameters.containsKey(TYPE_KEY) && parameters.containsKey(PATH_KEY) && TYPE_VALUE_DECRYPT.equals(parameters.get(TYPE_KEY)) && !TextUtils.isEmpty(parameters.get(PATH_KEY))) {
            handleDecrypt(parameters, request, response, method, target);
        } else {
            sendError(response, method, target, "Condition does not match!");
        }
    }

    /**
     * Checks the file, reads the start offset from Range, opens and positions the decrypting
     * stream, then sets the headers and an entity that streams from it.
     */
    private void handleDecrypt(LinkedHashMap<String, String> parameters, HttpRequest request, HttpResponse response, String method, String target) throws UnsupportedEncodingException {
        String filePath = parameters.get(PATH_KEY);
        Log.d(TAG, "handleDecrypt filePath=" + filePath);
        File file = new File(filePath);
        // Existence is checked first, so a missing file reports "File not exists!" even when it
        // would also fail the storage check.
        if (!file.exists()) {
            sendError(response, method, target, "File not exists!");
            return;
        }
        try {
            // Only the media on the device's storage volumes is served, never the app's private files
            if (!isOnStorageVolume(file)) {
                sendError(response, method, target, "File not allowed!");
                return;
            }
            // Parse ranges
            long pos = 0;
            Header header = request.getFirstHeader("Range");
            if (header != null) {
                String range = header.getValue();
                if (range != null) {
                    // Only the start of the first range is used and any end is ignored:
                    // "bytes=500-999" and "bytes=500-" both give pos 500. If the first part is not
                    // a number, Long.valueOf throws and the catch below sends an error reply.
                    range = range.substring(range.indexOf("=") + 1);
                    String[] s = range.split("-");
                    if (s.length > 0) {
                        pos = Long.valueOf(s[0]);
                    }
                }
            }

            // Open the encrypted file for reading and skip to the requested range
            DecryptInputStream in = new DecryptInputStream(filePath, "1".equals(parameters.get(PURE_AUDIO_MODE_KEY)));
            // One holder is created per worker thread and reused by later requests on the same
            // connection.
            ProxyServer.StreamHolder holder = ProxyServer.threadState.get();
            if (holder == null) {
                holder = new ProxyServer.StreamHolder();
                ProxyServer.threadState.set(holder);
            }
            // The stream is registered before skip, so if skip throws, releaseStream can still
            // close it.
            holder.stream = in;
            in.skip(pos);
            // The range spans from pos to the last byte of the selected section; e.g. pos 500 and
            // total 2000 give "bytes 500-1999/2000".
            String contentRange = "bytes " + pos + "-" + (in.getTotalLength() - 1) + "/" + in.getTotalLength();
            Log.d(TAG, "handleDecrypt contentRange=" + contentRange);

            // Send the reply
            response.setStatusCode(206);
            response.setHeader("Accept-Ranges", "bytes");
            response.setHeader("Content-Range", contentRange);
            response.addHeader("Content-Disposition", "attachment;filename=" + file.getName());
            response.addHeader("Connection", "keep-alive");
            BasicHttpEntity body = new BasicHttpEntity();
            body.setContent(in);
            // Length of the body from pos to the section's end; 2000 - 500 gives 1500.
            body.setContentLength(in.getTotalLength() - pos);
            response.setEntity(body);
        } catch (Exception e) {
            // The full stack trace goes into the error body as well as the log.
            String trace = Logger2.stackTraceToString(e);
            Log.d(TAG, "handleDecrypt Exception=" + trace);
            sendError(response, method, target, trace);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test, and appending the
     * separator keeps "/storage2/x" from matching "/storage".
     */
    private static boolean isOnStorageVolume(File file) throws IOException {
        String path = file.getCanonicalPath();
        for (File volume : new File[]{Environment.getExternalStorageDirectory(), new File("/storage")}) {
            if (path.startsWith(volume.getCanonicalPath() + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always replies 417 with a small XML body; the file argument receives the request target, not
     * a filesystem path.
     */
    public static void sendError(HttpResponse response, String method, String file, String error) throws UnsupportedEncodingException {
        response.setStatusCode(HttpStatus.SC_EXPECTATION_FAILED);
        StringEntity body = new StringEntity("<xml>"
                + "<method>" + method + "</method>"
                + "<url>" + file + "</url>"
                + "<msg>" + error + "</msg></xml>");
        response.setEntity(body);
    }
}
