package threading

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs tasks on the main thread or on a shared background pool.
 */
object ThreadUtils {

    /** Thread type for runDelayed: the background pool. Any other value is the main thread. */
    const val BACKGROUND = 1

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val pool: ScheduledExecutorService by lazy {
        Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors().coerceAtLeast(2))
    }

    /** Runs the task on the background pool. */
    @JvmStatic
    fun execute(task: Runnable) {
        pool.execute(task)
    }

    @JvmStatic
    fun run(task: Runnable) = execute(task)

    /** Runs the task on the main thread, later even when called from it. */
    @JvmStatic
    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    /** Runs the task on the main thread: at once when called from it, else posted. */
    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else {
            mainHandler.post(task)
        }
    }

    @JvmStatic
    fun runDelayed(threadType: Int, task: Runnable, delayMillis: Long) {
        if (threadType == BACKGROUND) {
            pool.schedule(task, delayMillis, TimeUnit.MILLISECONDS)
        } else {
            mainHandler.postDelayed(task, delayMillis)
        }
    }
}
