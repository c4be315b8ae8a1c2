/*
 * Callbacks around a read: one before it, one after bytes are read.
 */
package app.download.http;

public interface ReadListener {
    void onBytesRead(int state, boolean request);
    void onBeforeRead(boolean request);
}
