/*
 * Holds an executor built from the given service and an empty map for pending tasks.
 */
package app.messaging;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutor {
    public final Executor executor;
    public final androidx.collection.ArrayMap pendingTasks = new androidx.collection.ArrayMap<>();

    public TaskExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }
}
