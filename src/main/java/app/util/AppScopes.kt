/*
 * Supplies the app-wide coroutine scope, built lazily on the main dispatcher with a name, an extra
 * context from CollectionUtils and an error handler. The same instance is exposed through several
 * accessor names. An IO-dispatched scope is derived from its context, and a fixed-size thread pool
 * backs a separate dispatcher for background work.
 */
package app.util

import util.CollectionUtils
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object AppScopes {

    @get:JvmName("scopeValue")
    val scope by lazy {
        // launcherIO adds only the IO dispatcher to this context, so it keeps this scope's name,
        // error handler and job.
        CoroutineScope(
            Dispatchers.Main + CoroutineName("AppCoroutine") + CollectionUtils.createContext() +
                    CoroutineErrorHandler()

        )
    }

    fun getScope(): CoroutineScope = scope

    fun get(): CoroutineScope = scope

    fun scope(): CoroutineScope = scope

    fun appScope(): CoroutineScope = scope

    val appScope: CoroutineScope
        get() = scope

    /** The app scope with IO as its dispatcher. */
    val launcherIO: CoroutineScope by lazy { CoroutineScope(scope.coroutineContext + Dispatchers.IO) }

    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = scope.launch(context, block = block)

    private val dispatcher by lazy {
        // Example: on 8 cores this gives 17 threads. Core and maximum sizes are equal, so extra
        // tasks wait in the unbounded queue instead of adding threads.
        val count = Runtime.getRuntime().availableProcessors() * 2 + 1
        val executor = ThreadPoolExecutor(
            count, count, 1, TimeUnit.SECONDS,
            LinkedBlockingQueue(), Executors.defaultThreadFactory()
        )
        // Even core threads may exit after one idle second, so an unused pool shrinks to zero
        // threads.
        executor.allowCoreThreadTimeOut(true)
        executor.asCoroutineDispatcher()
    }

    val backgroundDispatcher: ExecutorCoroutineDispatcher
        get() = dispatcher
}

/** The app-wide scope, for callers that import it as a plain function. */
fun appScope(): CoroutineScope = AppScopes.getScope()
