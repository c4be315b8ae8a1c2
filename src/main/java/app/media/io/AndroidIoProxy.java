/*
 * Adapts an IoProxyHandler to the IJK player's IAndroidIO calls, forwarding open, read, seek,
 * tell, length and close to it. Transfer progress goes to an IoProxyListener on the main thread.
 * An AtomicBoolean gates each call: it is set at the end of construction, operations return -1, 0
 * or null while it is false, and only the first close or closeAll clears it. Failing calls copy
 * the proxy's error code and message so that getErrorCode and getException can report them.
 */
package app.media.io;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ads.CommonUtils;

import com.google.android.exoplayerx.common.ioproxy.IoProxyHandler;
import com.google.common.collect.c0_2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.playerbase.misc.IAndroidIO;

public final class AndroidIoProxy implements IAndroidIO {
    public int errorCode;
    public String errorMessage;
    public final ProxyEventHandler eventHandler;
    public IoProxyListener listener;
    /**
     * compareAndSet(true, true) is used throughout as a plain check that the flag is true; it
     * never changes the value.
     */
    public final AtomicBoolean opened;
    public IoProxyHandler proxy;

    public static final class ProxyEventHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep the proxy alive. If the proxy has been
         * collected or its listener cleared, pending events are logged and dropped.
         */
        public final WeakReference<AndroidIoProxy> owner;

        public ProxyEventHandler(AndroidIoProxy androidIoProxy, Looper looper) {
            super(looper);
            owner = new WeakReference<>(androidIoProxy);
        }

        // 1: init, 2: start, 3: bytes transferred, 4: end
        @Override
        public void handleMessage(@NonNull Message message) {
            AndroidIoProxy androidIoProxy = owner.get();
            IoProxyListener ioProxyListener = androidIoProxy != null ? androidIoProxy.listener : null;
            if (ioProxyListener == null) {
                c0_2.v("AndroidIOProxy", "AndroidIOProxy went away with unhandled events");
                return;
            }

            // For message 3, the byte count travels in arg1 and the http flag in obj. For message
            // 2, obj is the scheme string, which is tested for http here.
            int i = message.what;
            if (i == 1) {
                ioProxyListener.onTransferInit();
            } else if (i == 2) {
                String str = (String) message.obj;
                ioProxyListener.onTransferStart(CommonUtils.isHttpScheme(str), str);
            } else if (i == 3) {
                ioProxyListener.onBytesTransferred((Boolean) message.obj, message.arg1);
            } else if (i == 4) {
                ioProxyListener.onTransferEnd((Boolean) message.obj);
            }
        }
    }

    public AndroidIoProxy(Context context, IoProxyListener ioProxyListener) {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        errorCode = 0;
        opened = atomicBoolean;
        listener = ioProxyListener;
        // Because events post to the main looper, listener callbacks run on the main thread, later
        // than and apart from whichever thread called open, read or close.
        eventHandler = new ProxyEventHandler(this, Looper.getMainLooper());

        if (proxy == null) {
            IoProxyListener ioProxyListener2 = listener;
            // The listener's IoProxy, if there is a listener, goes to the handler together with
            // the application context; either may be null.
            proxy = new IoProxyHandler(context != null ? context.getApplicationContext() : null, ioProxyListener2 != null ? ioProxyListener2.getIOProxy() : null);
        }

        atomicBoolean.compareAndSet(false, true);
    }

    public final void updateErrorInfo() {
        // Errors are read only while open, so after close the last recorded code and message stay
        // in place.
        if (!opened.compareAndSet(true, true)) {
            c0_2.j("AndroidIOProxy", "getErrMsg abort");
            return;
        }

        IoProxyHandler ioProxy = proxy;
        if (ioProxy != null) {
            errorCode = ioProxy.getErrorCode();
            errorMessage = ioProxy.getException();
        }
    }

    @Override
    public int close(String str) throws IOException {
        c0_2.j("AndroidIOProxy", "close start");
        if (!opened.compareAndSet(true, false)) {
            c0_2.j("AndroidIOProxy", "close abort");
            return -1;
        }

        Handler handler = eventHandler;
        // The scheme is read from the proxy directly because the flag is already false here, so
        // this.scheme would return null. The end event is queued before the stream is closed.
        handler.sendMessage(handler.obtainMessage(4, CommonUtils.isHttpScheme(proxy != null ? proxy.scheme(str) : null)));
        IoProxyHandler ioProxy = proxy;
        if (ioProxy != null) {
            ioProxy.proxy_close(str);
        }

        c0_2.j("AndroidIOProxy", "close end");
        return 0;
    }

    @Override
    public int closeAll() {
        c0_2.j("AndroidIOProxy", "closeAll start");
        if (!opened.compareAndSet(true, false)) {
            c0_2.j("AndroidIOProxy", "closeAll abort");
            return -1;
        }

        // Clearing the listener and removing queued messages stops further callbacks, and any
        // later close or closeAll returns -1.
        listener = null;
        eventHandler.removeCallbacksAndMessages(null);
        IoProxyHandler ioProxy = proxy;
        if (ioProxy != null) {
            ioProxy.closeAll();
        }
        this.errorCode = 0;
        this.errorMessage = null;
        c0_2.j("AndroidIOProxy", "closeAll end");
        return 0;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getException() {
        return this.errorMessage;
    }

    @Override
    public int isEncrypt() {
        if (!opened.compareAndSet(true, true)) {
            return 0;
        }

        IoProxyListener ioProxyListener = listener;
        if (ioProxyListener != null) {
            return ioProxyListener.isEncrypt();
        }

        return 0;
    }

    @Override
    public long length(String str) {
        if (!opened.compareAndSet(true, true)) {
            return -1;
        }

        IoProxyHandler ioProxy = proxy;
        long proxy_length = ioProxy != null ? ioProxy.proxy_length(str) : -1L;
        // A length of zero or less, including -1 when there is no proxy, records the proxy's
        // error.
        if (proxy_length <= 0) {
            updateErrorInfo();
        }
        return proxy_length;
    }

    @Override
    public int open(String str) throws IOException {
        if (!opened.compareAndSet(true, true)) {
            return -1;
        }

        // Old errors are cleared first so that any failure recorded below belongs to this open.
        // The init event is posted before the proxy is asked to open.
        errorCode = 0;
        errorMessage = null;
        Handler handler = eventHandler;
        handler.sendMessage(handler.obtainMessage(1));
        IoProxyHandler ioProxy = proxy;
        int proxy_open = ioProxy != null ? ioProxy.proxy_open(str) : -1;
        // Only a result of 0 counts as success and posts the start event with the scheme. Any
        // other value records the error and is returned unchanged.
        if (proxy_open == 0) {
            handler.sendMessage(handler.obtainMessage(2, scheme(str)));
        } else {
            updateErrorInfo();
        }
        return proxy_open;
    }

    @Override
    public int read(String str, byte[] bArr, int i) throws IOException {
        if (!opened.compareAndSet(true, true)) {
            return -1;
        }

        IoProxyHandler ioProxy = proxy;
        int proxy_read = ioProxy != null ? (int) ioProxy.proxy_read(str, bArr, i) : -1;
        // A positive count posts a bytes event carrying that count. Zero posts nothing and records
        // no error, while a negative result records the error.
        if (proxy_read > 0) {
            Handler handler = eventHandler;
            handler.sendMessage(handler.obtainMessage(3, proxy_read, 0, CommonUtils.isHttpScheme(scheme(str))));
        }
        if (proxy_read < 0) {
            updateErrorInfo();
        }
        return proxy_read;
    }

    @Override
    public String scheme(String str) {
        if (!opened.compareAndSet(true, true)) {
            return null;
        }

        IoProxyHandler ioProxy = proxy;
        if (ioProxy != null) {
            return ioProxy.scheme(str);
        }
        return null;
    }

    @Override
    public long seek(String str, long j, int i) throws IOException {
        if (!opened.compareAndSet(true, true)) {
            return -1;
        }

        IoProxyHandler ioProxy = proxy;
        if (ioProxy != null) {
            // proxy_lseek takes an absolute offset: whence 1 counts from the current position, 2
            // from the end, and 0x10000 (AVSEEK_SIZE) asks for the size without seeking.
            if (i == 0x10000) {
                return ioProxy.proxy_length(str);
            }
            // Worked example: whence 1 at position 100 with j 20 seeks to 120, and whence 2 with
            // length 1000 and j -10 seeks to 990. Any other whence, such as 0, uses j as given.
            if (i == 1) {
                j += ioProxy.proxy_tell(str);
            } else if (i == 2) {
                j += ioProxy.proxy_length(str);
            }
            return ioProxy.proxy_lseek(str, j);
        }
        return -1;
    }

    @Override
    public long tell(String str) {
        if (!opened.compareAndSet(true, true)) {
            return -1;
        }

        IoProxyHandler ioProxy = proxy;
        long proxy_tell = ioProxy != null ? ioProxy.proxy_tell(str) : -1L;
        // A negative position records the proxy's error, while 0 is a valid position and is
        // returned as is.
        if (proxy_tell < 0) {
            updateErrorInfo();
        }
        return proxy_tell;
    }
}
