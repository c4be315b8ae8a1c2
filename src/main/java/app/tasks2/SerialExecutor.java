/*
 * Runs submitted work in order on a shared ExecutorService by chaining each submission onto the
 * task from the previous one.
 */
package app.tasks2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.activityresult.CallbackAdapter;
import app.callback.CallbackRouter;

import app.tasks.TaskAction;

public final class SerialExecutor implements Executor {

    public final ExecutorService executor;
    public final Object lock;
    /**
     * Last task in the chain, starting as an already completed task. It is only replaced under
     * lock, so concurrent posts run in the order they took the lock.
     */
    public Task<?> tail;

    public SerialExecutor(ExecutorService executor) {
        this.lock = new Object();
        this.tail = Tasks.forResult(null);
        this.executor = executor;
    }

    public final Task<Void> postRunnable(Runnable command) {
        synchronized (lock) {
            // continueWithTask fires when the previous task completes, whether it succeeded or
            // failed, so one failure does not block later work.
            tail = tail
                    .continueWithTask(executor, new CallbackAdapter(command, 10));
            return (Task<Void>) tail;
        }
    }

    public final Task postTask(TaskAction taskRunnable) {
        synchronized (lock) {
            tail = tail
                    .continueWithTask(executor, new CallbackRouter(taskRunnable, 10));
            return tail;
        }
    }

    /**
     * Skips the chain: the runnable goes straight to the executor, with no ordering against posted
     * work.
     */
    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
