/*
 * Leaves creating every thread, and how it is set up, to U4.a.
 */
package app.bootstrap;

import com.inmobi.media.U4;

import java.util.concurrent.ThreadFactory;

public final class ManagedThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return U4.a(runnable);
    }
}
