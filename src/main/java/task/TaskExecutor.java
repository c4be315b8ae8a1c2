package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the player's reporting tasks one after another on a background thread. */
public final class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "player-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
