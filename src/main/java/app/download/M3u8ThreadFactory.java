/*
 * Names threads with a running count that is incremented before use, so the first thread is
 * m3u8_thread_1.
 */
package app.download;

import java.util.concurrent.ThreadFactory;

public final class M3u8ThreadFactory implements ThreadFactory {
    public int count = 0;

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "m3u8_thread_" + (++count) + "");
    }
}
