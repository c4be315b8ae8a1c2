package app.download

import app.download.manager.DownloadConfig
import app.report.ErrorReporter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal object DownloadScopes {
    /**
     * Parent job shared by all three scopes. As a SupervisorJob, it keeps one child's failure from
     * cancelling the other coroutines.
     */
    internal val commonContext = SupervisorJob()

    /**
     * Built on first access to ioScope.
     */
    private val runScope = lazy {
        CoroutineScope(
            Dispatchers.IO.plus(CoroutineName("download_io_thread_dispatcher"))
                .plus(commonContext)
                .plus(ScopeExceptionHandler("runScope"))
        )
    }

    private val m3u8Scope = lazy {
        // With a pool of one thread, m3u8 coroutines run one at a time. btScope below is likewise
        // single-threaded.
        val executor = Executors.newFixedThreadPool(1, M3u8ThreadFactory())
        val dispatcher = executor.asCoroutineDispatcher()
            .plus(CoroutineName("download_m3u8_thread_dispatcher"))

        CoroutineScope(dispatcher.plus(commonContext).plus(ScopeExceptionHandler("m3u8Scope")))
    }

    private val btScope = lazy {
        val executor = Executors.newSingleThreadExecutor(DispatcherThreadFactory())
        val dispatcher = executor.asCoroutineDispatcher()
        CoroutineScope(dispatcher.plus(commonContext).plus(ScopeExceptionHandler("btScope")))
    }

    val ioScope: CoroutineScope
        get() = runScope.value

    /**
     * Reports uncaught failures tagged with the scope name unless reporting is disabled. In debug
     * builds it also rethrows the exception.
     */
    class ScopeExceptionHandler(val itemType: String) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val extra = itemType
            if (!ErrorReporter.isReportDisabled()) {
                ErrorReporter.createEvent("coroutine", exception).apply {
                    put("item_type", extra)
                }.report()
            }
            if (DownloadConfig.debug){
                throw exception
            }
        }
    }

}
