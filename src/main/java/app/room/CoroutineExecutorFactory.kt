/*
 * Returns a new dispatcher on every call, each with its own fixed-size pool fed by an unbounded
 * queue and threads from UploadThreadFactory.
 */
package app.room

import android.os.Build
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.asCoroutineDispatcher

// Builds a dispatcher over a thread pool sized by the API level.
object CoroutineExecutorFactory : () -> kotlinx.coroutines.ExecutorCoroutineDispatcher {
    override fun invoke(): kotlinx.coroutines.ExecutorCoroutineDispatcher {
        // API 26 and up use one fewer than the processor count, never below 1 (8 cores give 7, 1
        // core gives 1); API 23 to 25 use 2; older levels use 1.
        val coreSize = if (Build.VERSION.SDK_INT >= 26) {
            (Runtime.getRuntime().availableProcessors() - 1).coerceAtLeast(1)
        } else if (Build.VERSION.SDK_INT >= 23) 2 else 1
        val executor = ThreadPoolExecutor(
            coreSize,
            coreSize,
            2L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            UploadThreadFactory()
        )
        // Idle threads end after 2 seconds, so an unused dispatcher keeps no threads alive.
        executor.allowCoreThreadTimeOut(true)
        return executor.asCoroutineDispatcher()
    }
}
