/*
 * Serves open, read, seek, tell, length and close calls by routing each to an IoProxy, which is
 * chosen by URI type and cached in a map keyed by the requested name. proxy_open must come first
 * because it builds the proxy on demand. Every other call returns -1 for a name with no entry.
 * Close calls drop entries, so a later open builds a fresh proxy.
 */
package com.raldanor.lr.common.ioproxy;

import proxyapi.IoProxy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import proxyimpl.ContentIoProxy;
import proxyimpl.HttpIoProxy;
import proxyimpl.LocalFileIoProxy;

import app.ads.CommonUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.ads.AppLogger;

public class IoProxyHandler {
    /**
     * Keyed by the exact name given to proxy_open. Values are never null, since only successfully
     * created proxies are put.
     */
    private HashMap<String, IoProxy> ioProxyMap = new HashMap<String, IoProxy>();
    private final Context mContext;


    /**
     * Checks local URIs first, then content (only when a context exists), then http or https, then
     * a name with no URI path that d_2.b accepts. Any other case is logged and leaves the map
     * unchanged.
     */
    private void createFFmpegIOProxy(String url) {
        // The map stays keyed by the name FFmpeg asked for; the proxy opens the name without the extra suffix.
        String path = url;
        // Example: song.mp3.audio_extend_suffix opens song.mp3 but is stored under the full name.
        if (url.endsWith(".audio_extend_suffix")) {
            path = url.substring(0, url.lastIndexOf("."));
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        IoProxy ioProxy;
        if (CommonUtils.isLocalUri(uri)) {
            ioProxy = new LocalFileIoProxy(path);
        } else if ("content".equalsIgnoreCase(scheme) && mContext != null) {
            ioProxy = new ContentIoProxy(mContext, path);
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            ioProxy = new HttpIoProxy(path);
        } else if (TextUtils.isEmpty(uri.getPath()) && androidx.compose.material.d_2.b(path)) {
            ioProxy = new LocalFileIoProxy(path);
        } else {
            AppLogger.warn("IoProxyFactory", "not suitable protocol, scheme=" + scheme);
            ioProxy = null;
        }
        if (ioProxy != null) {
            ioProxyMap.put(url, ioProxy);
        }
    }

    public IoProxyHandler(Context context) {
        this.mContext = context;
    }

    public void closeAll() {
        AppLogger.info("IoProxyHandler", "closeAll map.size=" + ioProxyMap.size());
        Set keySet = ioProxyMap.keySet();
        for (Iterator i = keySet.iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            IoProxy ioProxy = ioProxyMap.get(key);
            ioProxy.close();
        }
        // Clearing the key set view empties the map itself, so later calls on any name return -1
        // until it is reopened.
        keySet.clear();
    }

    /**
     * Returns the proxy's close result, or -1 for an unknown name. The entry is removed so that a
     * later open builds a new proxy.
     */
    public int proxy_close(String url) {
        AppLogger.info("IoProxyHandler", "proxy_close fileName=" + url);
        int result = -1;
        if (ioProxyMap.containsKey(url)) {
            result = ioProxyMap.get(url).close();
            ioProxyMap.remove(url);
        }
        return result;
    }

    public int proxy_is_local_file(String url) {
        int result = -1;
        if (ioProxyMap.containsKey(url)) {
            result = ioProxyMap.get(url).isLocalFile();
        }
        return result;
    }

    public long proxy_length(String url) {
        long result = -1;
        if (ioProxyMap.containsKey(url)) {
            result = ioProxyMap.get(url).length();
        }
        return result;
    }

    public long proxy_lseek(String url, long offset) {
        long result = -1;
        if (ioProxyMap.containsKey(url)) {
            result = ioProxyMap.get(url).seek(offset);
        }
        return result;
    }

    /**
     * Builds the proxy only on the first open, and repeated opens reuse it. Returns -1 when no
     * proxy suits the name.
     */
    public int proxy_open(String url) {
        int result = -1;
        if (!ioProxyMap.containsKey(url)) {
            createFFmpegIOProxy(url);
        }
        if (ioProxyMap.containsKey(url)) {
            result = ioProxyMap.get(url).open();
        }
        return result;
    }

    /**
     * Returns the total bytes read, or -1 for an unknown name.
     */
    public long proxy_read(String url, byte[] buffer, long size) {
        long bytesReadSum = 0;
        long bytesToRead = size;
        if (ioProxyMap.containsKey(url)) {
            // Reads until the request is filled or the proxy reports the end; returns the bytes read so far.
            while (true) {
                // Passing bytesReadSum as the offset places each chunk after the previous one. For
                // example, with size 100, reads of 60 then 40 use offsets 0 and 60 and return 100.
                long bytesRead = ioProxyMap.get(url).read(buffer, bytesReadSum, bytesToRead);
                // A -1 from the proxy stops the loop, and if it comes first the method returns 0,
                // not -1.
                if (bytesRead != -1) {
                    bytesToRead -= bytesRead;
                    bytesReadSum = size - bytesToRead;
                    if (bytesToRead != 0) {
                        continue;
                    }
                }
                break;
            }
        } else {
            bytesReadSum = -1;
        }
        return bytesReadSum;
    }

    /**
     * Same loop as the byte-array version, with the running total passed as the offset into the
     * ByteBuffer.
     */
    public long proxy_read(String url, ByteBuffer buffer, long size) {
        long bytesReadSum = 0;
        long bytesToRead = size;
        if (ioProxyMap.containsKey(url)) {
            // Reads until the request is filled or the proxy reports the end; returns the bytes read so far.
            while (true) {
                long bytesRead = ioProxyMap.get(url).read(buffer, bytesReadSum, bytesToRead);
                if (bytesRead != -1) {
                    bytesToRead -= bytesRead;
                    bytesReadSum = size - bytesToRead;
                    if (bytesToRead != 0) {
                        continue;
                    }
                }
                break;
            }
        } else {
            bytesReadSum = -1;
        }
        return bytesReadSum;
    }

    public long proxy_tell(String url) {
        long result = -1;
        if (ioProxyMap.containsKey(url)) {
            result = ioProxyMap.get(url).tell();
        }
        return result;
    }
}
