/*
 * Maps each path string to an IoProxy whose kind depends on the path's URI scheme. The proxy is
 * created lazily by proxy_open, and each proxy_* call looks up the entry and forwards to it,
 * returning -1 when no entry exists. The only shared state is that map, keyed by the exact path
 * passed in. closeAll empties the map, and getException and getErrorCode collect results across
 * all entries.
 */
package com.google.android.exoplayerx.common.ioproxy;

import app.log.FileUtils;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ads.CommonUtils;

import com.google.common.collect.c0_2;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

import proxy.IoProxy;

import proxy.ContentProxy;
import proxy.DelegatingProxy;
import proxy.FileProxy;
import proxy.HttpProxy;

public class IoProxyHandler {
  private static final String TAG = "IoProxyHandler";
  /**
   * A path ending in this marker is opened with the suffix stripped, but the key keeps the full
   * path, so a path and its suffixed twin get separate proxies over the same URL.
   */
  public static final String AUDIO_EXTEND_SUFFIX = ".audio_extend_suffix";

  private final Context mContext;
  /**
   * Passed to DelegatingProxy for the musoio scheme; it is null when the one-argument constructor
   * is used.
   */
  private final IoProxy mIOProxy;
  private ConcurrentHashMap<String, IoProxy> ioProxyMap;
  /**
   * Elapsed-realtime time of the last EOF log in the byte-array proxy_read, which is used to limit
   * that message to one per 5000 ms.
   */
  private long lastLogTime;

  public IoProxyHandler(Context context) {
    this(context, null);
  }

  public IoProxyHandler(Context context, IoProxy proxy) {
    mContext = context;
    mIOProxy = proxy;
    ioProxyMap = new ConcurrentHashMap<>();
  }

  public void closeAll() {
    // After this, every proxy_* call returns -1 until proxy_open recreates an entry.
    c0_2.j(TAG, "closeAll map.size=" + ioProxyMap.size());
    for (String key : ioProxyMap.keySet()) {
      IoProxy ioProxy = ioProxyMap.get(key);
      if (ioProxy != null) {
        ioProxy.close();
      }
    }
    ioProxyMap.clear();
  }

  public String getException() {
    // Joins the non-null texts with no separator; the result is an empty string when the map is
    // empty.
    StringBuilder sb = new StringBuilder();
    for (String key : ioProxyMap.keySet()) {
      IoProxy ioProxy = ioProxyMap.get(key);
      if (ioProxy != null) {
        String exception = ioProxy.getException();
        if (exception != null) {
          sb.append(exception);
        }
      }
    }
    String exception = sb.toString();
    return exception;
  }

  public int getErrorCode() {
    // Returns the first nonzero code in the map's unspecified iteration order, or 0 when all codes
    // are 0 or there are no entries.
    for (String key : ioProxyMap.keySet()) {
      IoProxy ioProxy = ioProxyMap.get(key);
      if (ioProxy != null) {
        int errorCode = ioProxy.getErrorCode();
        if (errorCode == 0) {
          continue;
        }
        return errorCode;
      }
    }
    return 0;
  }

  private void createFFmpegIOProxy(String path) {
    String url = path;
    if (url.endsWith(AUDIO_EXTEND_SUFFIX)) {
      url = url.substring(0, url.lastIndexOf("."));
    }

    IoProxy ioProxy = null;
    String scheme = null;
    Uri uri = Uri.parse(url);
    scheme = uri.getScheme();
    String protocol = uri.getScheme();
    // Branches are tried in order: no scheme or file, then content (only when a Context exists),
    // HTTP, musoio, and finally a schemeless local path. A content URI with a null Context falls
    // through to the later branches.
    if (TextUtils.isEmpty(protocol) || "file".equalsIgnoreCase(protocol)) {
      ioProxy = new FileProxy(url);
    } else if ("content".equalsIgnoreCase(scheme) && mContext != null) {
      ioProxy = new ContentProxy(mContext, url);
    } else if (CommonUtils.isHttpScheme(scheme)) {
      ioProxy = new HttpProxy(url);
    } else if ("musoio".equalsIgnoreCase(scheme)) {
      ioProxy = new DelegatingProxy(mIOProxy);
    } else if (TextUtils.isEmpty(uri.getPath()) && FileUtils.isLocalPath(url)) { // local file path
      ioProxy = new FileProxy(url);
    } else {
      ioProxy = null;
      c0_2.g("IoProxyFactory", "not suitable protocol, scheme=" + scheme);
    }
    // ConcurrentHashMap rejects null values; a missing entry already means "no proxy".
    if (ioProxy != null) {
      ioProxyMap.put(path, ioProxy);
    }
  }

  public int proxy_close(String path) {
    c0_2.j(TAG, "proxy_close fileName=" + path);
    IoProxy ioProxy = ioProxyMap.get(path);
    if (ioProxy == null) {
      return -1;
    }
    // The entry is removed whatever close returns, and that result is passed back.
    int result = ioProxy.close();
    ioProxyMap.remove(path);
    return result;
  }

  public int proxy_is_local_file(String path) {
    IoProxy ioProxy = ioProxyMap.get(path);
    if (ioProxy == null) {
      return -1;
    }
    return ioProxy.getType();
  }

  public long proxy_length(String path) {
    IoProxy ioProxy = ioProxyMap.get(path);
    if (ioProxy == null) {
      return -1;
    }
    return ioProxy.getLength();
  }

  public long proxy_lseek(String path, long offset) {
    IoProxy ioProxy = ioProxyMap.get(path);
    if (ioProxy == null) {
      return -1;
    }
    return ioProxy.seek(offset);
  }

  public int proxy_open(String path) {
    c0_2.j(TAG, "proxy_open fileName=" + path);
    // An existing entry is reused. If creation matches no scheme, the entry stays absent and this
    // returns -1.
    if (!ioProxyMap.containsKey(path)) {
      createFFmpegIOProxy(path);
    }
    IoProxy ioProxy = ioProxyMap.get(path);
    if (ioProxy == null) {
      return -1;
    }
    return ioProxy.open();
  }

  public long proxy_read(String path, byte[] buf, long size) {
    IoProxy ioProxy = ioProxyMap.get(path);
    if (ioProxy == null) {
      return -1;
    }
    long bytesRead = ioProxy.readAt(0, buf, size);
    long now = SystemClock.elapsedRealtime();
    // Logs EOF at most once per 5000 ms; with the last log at 10000 ms, an EOF at 14000 ms stays
    // silent and one at 15001 ms logs.
    if (bytesRead == -1 && (now - lastLogTime) > 5000) {
      c0_2.g(TAG, "EOF!");
      lastLogTime = now;
    }
    return bytesRead;
  }

  public long proxy_read(String path, ByteBuffer buf, long size) {
    IoProxy ioProxy = ioProxyMap.get(path);
    if (ioProxy == null) {
      return -1;
    }
    long offset = 0;
    long remain = size;
    long bytesRead = -1;
    // Reads until size bytes have arrived or read returns -1, moving offset to the count gathered
    // so far; size 100 with reads of 60 and then 40 ends with remain 0.
    while ((bytesRead = ioProxy.read(buf, offset, remain)) != -1) {
      remain -= bytesRead;
      if (remain == 0) {
        break;
      }
      offset = size - remain;
    }
    // Returns -1 only when EOF comes before any byte arrives; a partial read such as 60 of 100
    // returns 60 and logs EOF.
    if (bytesRead == -1 && remain == size) {
      return -1;
    } else if (bytesRead == -1) {
      c0_2.g(TAG, "EOF!");
    }
    return size - remain;
  }

  public long proxy_tell(String path) {
    IoProxy ioProxy = ioProxyMap.get(path);
    if (ioProxy == null) {
      return -1;
    }
    return ioProxy.getPosition();
  }

  public String scheme(String path) {
    IoProxy ioProxy = ioProxyMap.get(path);
    // Returns null when no proxy has been opened for this path.
    return ioProxy == null ? null : ioProxy.getScheme();
  }
}
