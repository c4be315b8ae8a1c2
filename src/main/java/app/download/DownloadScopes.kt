/*
 * Provides the coroutine scope that downloads run and save in, and forwards the database and
 * readiness to DownloadDispatcher. The scopes here share one SupervisorJob and carry an exception
 * handler that reports uncaught failures. Loading restores tasks before scheduling. A network
 * listener requeues tasks that were waiting for connectivity.
 */
package app.download

import androidx.lifecycle.LiveData
import app.download.manager.DownloadConfig
import app.download.manager.NetworkState
import com.raldanor.dd.db.DownloadDatabase
import com.raldanor.dd.publish.TaskInfo
import app.download.ErrorReporter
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
     * As a supervisor, one failing child does not cancel the others. Cancelling this job cancels
     * the coroutines of every scope built on it.
     */
    internal val commonContext = SupervisorJob()

    /**
     * Created on the first ioScope access. The accessors scope(), downloadScope, commonScope() and
     * downloadScope() all return this same scope.
     */
    private val runScope = lazy {
        CoroutineScope(
            Dispatchers.IO.plus(CoroutineName("download_io_thread_dispatcher"))
                .plus(commonContext)
                .plus(ScopeExceptionHandler("runScope"))
        )
    }

    private val m3u8Scope = lazy {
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

    class ScopeExceptionHandler(val itemType: String) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Runs for exceptions no coroutine caught, tagging the report with the scope's name unless
         * reporting is disabled. In debug builds it rethrows so the failure crashes visibly.
         */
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


    /** The scope tasks run and save in (the decompiled initializer's DownloadScope.getScope()). */
    fun scope(): CoroutineScope = ioScope

    val downloadScope: CoroutineScope
        get() = ioScope

    /** The dispatcher's database and readiness, under the names download.Download uses. */
    var database: DownloadDatabase
        get() = DownloadDispatcher.downloadDatabase
        set(value) {
            DownloadDispatcher.downloadDatabase = value
        }

    val readyCondition get() = DownloadDispatcher.ready

    /** Restores the stored tasks, then starts the pending ones. */
    fun loadDownloadTasks() {
        // schedule only considers tasks already in taskMap, so restoring must happen first.
        DownloadDispatcher.loadDownloadTaskFromDb()
        DownloadDispatcher.schedule()
    }

    fun loadCompleteTasks(): ArrayList<TaskInfo>? = DownloadDispatcher.loadCompleteTasks()

    fun getTasks(): LiveData<List<TaskInfo>> = DownloadDispatcher.tasksLiveData()

    /**
     * When a network comes back, tasks waiting for one (and, on Wi-Fi, those waiting for Wi-Fi)
     * become pending again and the dispatcher starts them.
     */
    val networkCallback = object : NetworkState.NetworkListener {
        override fun onNetworkChanged(netType: String) {
            // The matching tasks are collected under the lock, and pending() is called outside it.
            // For example, with netType "mobile", WAIT_NETWORK tasks return to pending but
            // WAIT_WIFI tasks keep waiting.
            val waiting = synchronized(DownloadDispatcher.lock) {
                DownloadDispatcher.taskMap.values.filter {
                    it.getState() == DownloadStatus.WAIT_NETWORK.name ||
                        (netType == "wifi" && it.getState() == DownloadStatus.WAIT_WIFI.name)
                }
            }
            waiting.forEach { it.pending() }
            // Starts as many of the now-pending tasks as the running limit allows.
            DownloadDispatcher.schedule()
        }

        override fun onNetworkLost() {
        }
    }
}

/** Where a task saves its row. */
internal fun commonScope(): CoroutineScope = DownloadScopes.ioScope

/** Where a task's download runs. */
internal fun downloadScope(): CoroutineScope = DownloadScopes.ioScope
