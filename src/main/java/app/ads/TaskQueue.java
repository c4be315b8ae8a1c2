/*
 * Runs queued background tasks one at a time on a dedicated executor. runNext takes the next
 * pending task, records it as current and starts it.
 */
package app.ads;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements BackgroundTask.QueueListener {
    public final ThreadPoolExecutor executor;
    public final ArrayDeque<BackgroundTask> pending = new ArrayDeque<>();
    public BackgroundTask current = null;

    public TaskQueue() {
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        // One core and one maximum thread over an unbounded queue, so tasks run one at a time in
        // submission order; the idle thread ends after one second.
        this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, workQueue);
    }

    public final void runNext() {
        // When the queue is empty, current becomes null and nothing is started.
        BackgroundTask next = pending.poll();
        current = next;
        if (next != null) {
            next.executeOnExecutor(executor);
        }
    }
}
