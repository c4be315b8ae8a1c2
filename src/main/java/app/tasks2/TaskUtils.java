/*
 * Merges two tasks into one result task, backed by a TaskCompletionSource that is tied to a
 * cancellation token.
 */
package app.tasks2;

import com.applovin.impl.p9_2;
import com.applovin.impl.s9_2;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskUtils {

    public static final p9_2 directExecutor = new p9_2(1);

    public static <T> Task<T> raceTasks(Task<T> taskA, Task<T> taskB) {
        CancellationTokenSource cancellationSource = new CancellationTokenSource();
        TaskCompletionSource<T> mergedSource = new TaskCompletionSource<>(cancellationSource.getToken());
        AtomicBoolean completed = new AtomicBoolean(false);

        // One continuation is attached to both input tasks and runs on directExecutor. It holds
        // the merged source, a shared flag that starts false, and the cancellation source.
        s9_2 continuation = new s9_2(mergedSource, completed, cancellationSource);
        taskA.continueWithTask(directExecutor, continuation);
        taskB.continueWithTask(directExecutor, continuation);

        return mergedSource.getTask();
    }
}
