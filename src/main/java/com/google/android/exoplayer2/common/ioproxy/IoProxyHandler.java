/*
 * Keeps a map from file name to an IoProxy and offers name-keyed open, read, seek, tell, length
 * and close calls over it. proxy_open is the only call that creates a proxy: it picks a proxy type
 * from the URI scheme and caches it. Every other per-file call looks the name up in the shared
 * ConcurrentHashMap and returns -1 (or null for scheme) when nothing is cached, so proxy_open must
 * run first for each name. closeAll closes and forgets every cached proxy, and getErrorCode and
 * getException gather state across all of them.
 */
package com.google.android.exoplayer2.common.ioproxy;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.logging.Logger;

import ec.UriUtil;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import android.support.v4.media.MediaPathUtil;

import l9.IoProxy;

import n9.ContentIoProxy;
import n9.FileIoProxy;
import n9.MusoIoProxy;
import n9.NetworkIoProxy;

public class IoProxyHandler {

    /**
     * Keys are the names exactly as passed to proxy_open, including any ".audio_extend_suffix"
     * ending.
     */
    private ConcurrentHashMap<String, IoProxy> ioProxyMap = new ConcurrentHashMap<>();
    private final Context mContext;
    /**
     * Parent proxy given to MusoIoProxy for musoio URIs; it is null when the one-argument
     * constructor is used.
     */
    private final IoProxy mIOProxy;

    public IoProxyHandler(Context context) {
        this(context, null);
    }

    public IoProxyHandler(Context context, IoProxy ioProxy) {
        mContext = context;
        mIOProxy = ioProxy;
    }

    /**
     * The suffix is dropped only when building the proxy, and the map key stays the full name so
     * later calls with it still match. For example, "a.mp3.audio_extend_suffix" opens "a.mp3" but
     * is stored under the full name. If no proxy fits, nothing is stored and proxy_open returns
     * -1.
     */
    private void createFFmpegIOProxy(String fileName) {
        String changedFileName = fileName;
        if (fileName.endsWith(".audio_extend_suffix")) {
            changedFileName = fileName.substring(0, fileName.lastIndexOf("."));
        }
        IoProxy proxy = mIOProxy(mContext, mIOProxy, changedFileName);
        if (proxy != null) {
            ioProxyMap.put(fileName, proxy);
        }
    }

    /**
     * Checks run in order: an empty or file scheme gives FileIoProxy, content with a non-null
     * context gives ContentIoProxy, a network scheme gives NetworkIoProxy, and musoio wraps the
     * parent. Anything else gives FileIoProxy only when the URI has no path and MediaPathUtil
     * treats the name as local; otherwise it gives null.
     */
    @Nullable
    private IoProxy mIOProxy(Context context, IoProxy parent, String fileName) {
        IoProxy proxy;
        String scheme = null;
        Uri fileUri = Uri.parse(fileName);
        if (fileUri.getScheme() != null) {
            scheme = fileUri.getScheme();
        }

        if (TextUtils.isEmpty(scheme) || "file".equalsIgnoreCase(scheme)) {
            proxy = new FileIoProxy(fileName);
        } else if ("content".equalsIgnoreCase(scheme) && context != null) {
            proxy = new ContentIoProxy(context, fileName);
        } else if (UriUtil.isNetworkScheme(scheme)) {
            proxy = new NetworkIoProxy(fileName);
        } else if ("musoio".equalsIgnoreCase(scheme)) {
            proxy = new MusoIoProxy(parent);
        } else {
            if (TextUtils.isEmpty(fileUri.getPath())) {
                boolean isLocalPath = MediaPathUtil.isLocalPath(fileName);
                if (isLocalPath) {
                    proxy = new FileIoProxy(fileName);
                } else proxy = null;
            } else proxy = null;
            if (proxy == null) {
                Logger.d("IoProxyFactory", "not suitable protocol, scheme=" + scheme);
            }
        }
        return proxy;
    }

    /**
     * Close results are ignored and the map is emptied afterwards, so later per-file calls return
     * -1 until reopened.
     */
    public void closeAll() {
        Logger.i("IoProxyHandler", "closeAll map.size=" + ioProxyMap.size());
        Iterator iter = ioProxyMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            IoProxy ioProxy = ioProxyMap.get(key);
            if (ioProxy != null) {
                ioProxy.close();
            }
        }
        ioProxyMap.clear();
    }

    /**
     * Returns the first nonzero code found while iterating the map, or 0 when none is nonzero or
     * the map is empty. With several failing proxies, the one reported depends on map iteration
     * order.
     */
    public int getErrorCode() {
        int err = 0;
        Iterator iter = ioProxyMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            IoProxy ioProxy = ioProxyMap.get(key);
            if (ioProxy != null) {
                err = ioProxy.getErrorCode();
                if (err != 0) {
                    break;
                }
            }
        }
        return err;
    }

    /**
     * Appends all non-null exception texts with no separator and returns an empty string when
     * there are none.
     */
    public String getException() {
        StringBuilder error = new StringBuilder();
        Iterator iter = ioProxyMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            IoProxy ioProxy = ioProxyMap.get(key);
            if (ioProxy != null) {
                String err = ioProxy.getException();
                if (err != null)
                    error.append(err);
            }
        }
        return error.toString();
    }

    /**
     * On success the entry is removed, so a later proxy_open with the same name builds a new
     * proxy.
     */
    public int proxy_close(String fileName) {
        Logger.i("IoProxyHandler", "proxy_close fileName=" + fileName);
        IoProxy ioProxy = ioProxyMap.get(fileName);
        if (ioProxy == null) {
            return -1;
        }
        int ret = ioProxy.close();
        ioProxyMap.remove(fileName);
        return ret;
    }

    public int proxy_is_local_file(String fileName) {
        IoProxy ioProxy = ioProxyMap.get(fileName);
        if (ioProxy == null) {
            return -1;
        }
        return ioProxy.isLocalFile();
    }

    public long proxy_length(String fileName) {
        IoProxy ioProxy = ioProxyMap.get(fileName);
        if (ioProxy == null) {
            return -1L;
        }
        return ioProxy.length();
    }

    public long proxy_lseek(String fileName, long offset) {
        IoProxy ioProxy = ioProxyMap.get(fileName);
        if (ioProxy == null) {
            return -1L;
        }
        return ioProxy.seek(offset);
    }

    /**
     * Reopening a cached name reuses the same proxy object rather than creating another.
     */
    public int proxy_open(String fileName) {
        Logger.i("IoProxyHandler", "proxy_open fileName=" + fileName);
        if (!ioProxyMap.containsKey(fileName)) {
            createFFmpegIOProxy(fileName);
        }
        IoProxy ioProxy = ioProxyMap.get(fileName);
        if (ioProxy == null) {
            return -1;
        }
        return ioProxy.open();
    }

    /**
     * Here offset is the number of bytes wanted, not a file position: each read receives the bytes
     * filled so far as the buffer position and the remaining count. For example, asking for 100
     * and getting 60, then 40, returns 100. Getting 60 and then -1 returns 60 and logs EOF, and -1
     * on the first read returns -1.
     */
    public long proxy_read(String fileName, ByteBuffer buffer, long offset) {
        IoProxy ioProxy = ioProxyMap.get(fileName);
        if (ioProxy == null) {
            return -1;
        }
        long readBytes = 0;
        long totalBytes = 0;
        long contentLength = offset;
        // Keep reading until the requested size is filled or the end of input is reached
        while (true) {
            readBytes = ioProxy.read(buffer, totalBytes, offset);
            if (readBytes == -1L) {
                break;
            }
            offset -= readBytes;
            if (offset == 0) {
                break;
            }
            // Filled count is recomputed as requested minus remaining.
            totalBytes = contentLength - offset;
        }
        if (readBytes == -1L && offset == contentLength) {// 没有读取到
            return -1L;
        }
        if (readBytes == -1L) {
            Logger.d("IoProxyHandler", "EOF!");
        }
        return contentLength - offset; //当前读取到的总数据大小
    }

    /**
     * Shared across calls to limit the EOF log in the byte-array read to once per 5000 ms.
     */
    private long lastLogTime;

    /**
     * Makes one read into the array from position 0 with no retry loop, so it may return fewer
     * than bufferSize bytes, or -1.
     */
    public long proxy_read(String fileName, byte[] listBut, long bufferSize) {
        IoProxy ioProxy = ioProxyMap.get(fileName);
        if (ioProxy == null) {
            return -1;
        }
        long readSize = ioProxy.readBytes(0, listBut, bufferSize);
        long currentTime = SystemClock.elapsedRealtime();
        if (readSize == -1L && currentTime - lastLogTime > 5000) {
            Logger.d("IoProxyHandler", "EOF!");
            lastLogTime = currentTime;
        }
        return readSize;
    }

    public long proxy_tell(String fileName) {
        IoProxy ioProxy = ioProxyMap.get(fileName);
        if (ioProxy == null) {
            return -1L;
        }
        return ioProxy.tell();
    }

    /**
     * Returns null when no proxy is cached for the name.
     */
    public String scheme(String fileName) {
        IoProxy ioProxy = ioProxyMap.get(fileName);
        if (ioProxy == null) {
            return null;
        }
        return ioProxy.scheme();
    }
}
