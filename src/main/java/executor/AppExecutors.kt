package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The background pool the start hands its one-off tasks to (the codec probe). */
object AppExecutors {
    @JvmStatic
    val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }
}
