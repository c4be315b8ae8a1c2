/*
 * Serves one URL to the IJK player as an IMediaDataSource by driving an AndroidIoProxy. getSize
 * opens the stream and caches its length, readAt seeks and reads through the same proxy, and close
 * releases it.
 */
package app.media.io;

import android.content.Context;

import com.google.common.collect.c0_2;

import java.io.IOException;

import tv.danmaku.ijk.media.playerbase.misc.IMediaDataSource;

public final class AndroidMediaDataSource implements IMediaDataSource {
    public final AndroidIoProxy proxy;
    public long size;
    public final String url;

    public AndroidMediaDataSource(String url, Context context, IoProxyListener ioProxyListener) throws IOException {
        c0_2.j("AndroidMediaDataSource", "open");
        this.url = url;
        this.proxy = new AndroidIoProxy(context, ioProxyListener);
    }

    @Override
    public void close() throws IOException {
        c0_2.j("AndroidMediaDataSource", "close");
        this.size = 0;
        this.proxy.close(this.url);
    }

    @Override
    public int getErrorCode() {
        return this.proxy.getErrorCode();
    }

    @Override
    public String getException() {
        return this.proxy.getException();
    }

    @Override
    public long getSize() throws IOException {
        // Only a positive size is cached, so a length of 0 or -1 makes the next call open the URL
        // again. A negative open result is returned as the size.
        if (this.size > 0) {
            return this.size;
        }

        AndroidIoProxy proxy = this.proxy;
        String str = this.url;
        int open = proxy.open(str);
        if (open < 0) {
            return (long) open;
        }
        this.size = proxy.length(str);
        c0_2.j("AndroidMediaDataSource", "getSize:" + size);
        return size;
    }

    @Override
    public int isEncrypt() {
        return this.proxy.isEncrypt();
    }

    @Override
    public int readAt(long j, byte[] bArr, int i, int i2) throws IOException {
        AndroidIoProxy proxy = this.proxy;
        String str = this.url;
        // Seeks only when the current position differs, so sequential reads skip the seek. The
        // seek still runs for a zero-length read, which then returns 0.
        if (proxy.tell(str) != j) {
            proxy.seek(str, j, 0);
        }
        if (i2 == 0) {
            return 0;
        }
        return proxy.read(str, bArr, i2);
    }
}
