/*
 * Callback that reports whether a cache task prepared a given span or failed on it.
 */
package app.cache2;

public interface PlayerCallback {

    void onPrepared(TaskSpanCache task, CacheSpan span);

    void onError(TaskSpanCache task, CacheSpan span);

}
