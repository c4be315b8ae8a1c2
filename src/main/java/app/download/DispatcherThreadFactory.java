/*
 * Gives every thread it creates the same fixed name, with no daemon flag or priority set.
 */
package app.download;

import java.util.concurrent.ThreadFactory;

public final class DispatcherThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "download-bt-thread-dispatcher");
    }
}
