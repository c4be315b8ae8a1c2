package app.messaging;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutor {
    public final Executor executor;
    public final t.a_2 pendingTasks = new t.a_2<>();

    /**
     * Kept only as an Executor, so shutdown is not reachable here.
     */
    public TaskExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }
}
