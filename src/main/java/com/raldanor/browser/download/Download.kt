/*
 * Sets up and watches the app's download engine from one singleton. initDownloadManager builds a
 * config and pushes it into shared settings objects, the stream HTTP client, the cache and the
 * task databases; it is guarded to run once per process, and fileFromDownload and observeComplete
 * call it before using DownloadManager. observeComplete ties a callback to a LifecycleOwner and
 * follows the list of all tasks. For each foreground task in START or RETRY state it attaches a
 * TaskObserver, and it publishes the foreground task count through taskCountLiveData. TaskObserver
 * detaches itself once its task succeeds and then invokes onAllComplete, while getDownloadDir and
 * getDownloadPathDesc resolve storage according to AppContext.useInternalStorage.
 */
package com.raldanor.browser.download

import android.content.Context
import android.os.Environment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import app.context.AppContext
import app.util4.AppUtils
import com.raldanor.dd.db.DownloadDatabase
import com.raldanor.dd.publish.TaskInfo
import com.raldanor.dd.stream.StreamHttpClient
import com.raldanor.dd.stream.TLSSocketFactory
import com.raldanor.er.ExtFileHelper
import com.raldanor.musicplayer.R
import app.config5.AppConfig
import common.PathFormatter
import downloadcache.CacheConfig
import app.cache2.CacheManager
import downloadcore.DownloadCallbacks
import downloadcore.DownloadSettings
import downloadcore.TaskKeys
import downloadcore.TaskStore
import downloader.DefaultTaskKeyFactory
import downloader.DownloadConfig
import downloader.DownloadInterceptor
import downloader.DownloadManager
import downloadtask.TaskManager
import downloadtask.TaskScope
import handler.DirectStreamHandler
import handler.SegmentStreamHandler
import interceptor.FileInterceptor
import interceptor.LinkInterceptor
import interceptor.MediaStoreInterceptor
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import network.DownloadDns
import prefs.DownloadPrefs
import trace.TraceLog
import xn.c0_2
import java.io.File
import java.util.concurrent.TimeUnit

object Download {
    /**
     * Number of non-background tasks in the latest task list; updateTaskCount publishes it, and
     * observeComplete reads the old value before overwriting it to decide on the badge.
     */
    var taskCount = 0
    /**
     * Set true before any setup step runs, so every later call returns early, even if that setup
     * threw.
     */
    var initialized = false
    /**
     * Holds the lambda from the most recent observeComplete call; the lifecycle observer clears it
     * only while it still holds that same lambda, so an older owner's destroy cannot wipe a newer
     * registration.
     */
    var onAllComplete: (() -> Unit)? = null
    var lifecycleObserver: LifecycleObserver? = null
    /**
     * Keyed by task key; an entry means a TaskObserver is already attached, which stops each new
     * task list emission from attaching another one.
     */
    val taskObservers = mutableMapOf<String, Observer<TaskInfo>>()

    /**
     * Starts at -1, the same value updateTaskCount posts when there is nothing to show.
     */
    val taskCountLiveData by lazy {
        MutableLiveData(-1)
    }

    /**
     * Returns true only if the file at path exists and some stored task has the same file name;
     * only the name is compared, so a same-named file in another directory also matches. A null
     * task list gives false.
     */
    suspend fun fileFromDownload(path: String): Boolean {
        initDownloadManager()
        DownloadManager.checkConfigured()
        val list = withContext(Dispatchers.IO) {
            TaskManager.queryAllTasks()
        }
        val file = File(path)
        return list?.any { item -> file.exists() && file.name == item.fileName } == true
    }

    /**
     * Uses filesDir or an external folder named after the app label, creates it if missing, and
     * returns the absolute path of its download subfolder, also created if missing.
     */
    fun getDownloadDir(): String {
        val context = AppContext.getContext()
        val dir = if (AppContext.useInternalStorage()) {
            context.filesDir
        } else {
            val base = File(
                ExtFileHelper.instance.getExternalStoragePath(),
                context.applicationInfo.loadLabel(context.packageManager).toString()
            )
            base
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "download").let {
            if (!it.exists()) {
                it.mkdirs()
            }
            it.absolutePath
        }
    }

    /**
     * With internal storage this shows the public Music directory rather than filesDir; otherwise
     * it shows the app-label folder without the download subfolder.
     */
    fun getDownloadPathDesc(context: Context): String {
        val path = if (AppContext.useInternalStorage()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath
        } else {
            File(
                ExtFileHelper.instance.getExternalStoragePath(),
                context.applicationInfo.loadLabel(context.packageManager).toString()
            ).absolutePath
        }
        return "${AppUtils.getString(R.string.path)}: ${PathFormatter.format(path)}"
    }

    /**
     * Replaces any earlier callback and observer map, so completion is followed for one owner at a
     * time.
     */
    fun observeComplete(lifecycleOwner: LifecycleOwner, onAll: () -> Unit) {
        onAllComplete = onAll
        taskObservers.clear()

        // On destroy, state is cleared only if no later observeComplete call has replaced onAll;
        // the observer then unregisters itself from this owner.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && onAllComplete === onAll) {
                onAllComplete = null
                taskObservers.clear()
                lifecycleObserver?.also {
                    lifecycleOwner.lifecycle.removeObserver(it)
                }
                lifecycleObserver = null
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        Download.lifecycleObserver = observer

        // Waits 5 s, initializes the manager, waits 2 s more, then follows the task list;
        // collectLatest cancels work on an older list once a newer one arrives.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            delay(5 * 1000)
            initDownloadManager()
            delay(2000)
            DownloadManager.getAllTasks().asFlow().collectLatest {
                withContext(Dispatchers.IO) {
                    // Background-group tasks are left out of both the observers and the count;
                    // e.g. three tasks with one in the background gives noTask of size 2.
                    val noTask = it.filter { noT ->
                        noT.group != "background"
                    }
                    val mp3List = noTask.filter {
                        listOf("START", "RETRY").contains(it.status)
                    }
                    // LiveData.observe must be called on the main thread, hence the switch before
                    // attaching observers.
                    withContext(Dispatchers.Main) {
                        if (mp3List.isNotEmpty()) {
                            mp3List.forEach { element ->
                                if (taskObservers[element.taskKey] == null) {
                                    TaskObserver().apply {
                                        DownloadManager.getTaskLiveData(element.taskKey)
                                            .observe(lifecycleOwner, this)
                                    }.also { ob ->
                                        taskObservers[element.taskKey] = ob
                                    }
                                }
                            }
                        }
                    }
                    // Shows the badge again when there are tasks, or when the previous count was
                    // positive, which covers a drop to zero; taskCount still holds the old value
                    // here.
                    if (noTask.isNotEmpty() || taskCount > 0)
                        DownloadPrefs.updateBadgeHidden(false)
                    taskCount = noTask.size
                    updateTaskCount()
                }
            }
        }
    }

    /**
     * Posts taskCount when it is positive or the badge is not hidden, otherwise -1; e.g. 0 tasks
     * with the badge hidden posts -1, and 0 tasks with it shown posts 0. postValue allows calls
     * from the IO dispatcher.
     */
    fun updateTaskCount() {
        val taskOk = taskCount > 0 || !DownloadPrefs.badgeHidden
        taskCountLiveData.postValue(
            if (taskOk) taskCount else -1
        )
    }

    /**
     * Attached per task by observeComplete and reacts only to the SUCCESS status.
     */
    class TaskObserver : Observer<TaskInfo> {
        override fun onChanged(value: TaskInfo?) {
            if (value != null && value.status == "SUCCESS") {
                // Removing the map entry lets a later list attach a fresh observer if the same key
                // starts again; detaching makes this observer act once.
                val ob = taskObservers.remove(value.taskKey)
                ob?.let {
                    DownloadManager.getTaskLiveData(value.taskKey).removeObserver(ob)
                }
                // Each success starts its own coroutine, so onAllComplete runs once per finished
                // task, read 2.5 s later, when it may already be null.
                MainScope().launch {
                    delay(2500)
                    Logger.d("download success ${value.fileName}")
                    onAllComplete?.invoke()
                }
            }
        }
    }

    /**
     * Synchronized together with the initialized flag, so concurrent callers run the setup once.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @Synchronized
    fun initDownloadManager() {
        if (Download.initialized) {
            return
        }
        Download.initialized = true
        val list = ArrayList<DownloadInterceptor>()
        val featureEnabled = AppConfig.isDownloadFeatureEnabled()
        val cacheDir = AppContext.getContext().cacheDir
        list.add(BrowserDownloadInterceptor())
        val cacheConfig = CacheConfig(cacheDir, 1073741824L, 134217728L, null)
        val config = DownloadConfig(
            null, 5, cacheConfig, list, null, null, null, DefaultTaskKeyFactory(), false, featureEnabled,
            "https://api.download.example/", null, 0, 0, -1, true, null, 124
        )

        // DownloadManager.configured is set only at the very end, so a repeated full setup fails
        // here.
        check(!DownloadManager.configured) { "DownloadManager can't config again!" }
        TraceLog.print("DownloadManger config = $config")
        TaskKeys.factory = config.taskKeyFactory

        // Builds the shared stream client from 20000 ms, DownloadDns and the TLS socket factory
        // with its first trust manager, then marks StreamHttpClient ready.
        val builder = c0_2.a_2()
        builder.b(20000L, TimeUnit.MILLISECONDS)
        builder.c(DownloadDns)
        try {
            builder.e(TLSSocketFactory(), TLSSocketFactory.getTrustManagers()[0])
        } catch (e: Exception) {
        }
        StreamHttpClient.client = c0_2(builder)
        StreamHttpClient.ready = true

        // An existing path must be a directory and a missing one is created; a null value leaves
        // DownloadSettings.downloadDir unchanged.
        val downloadDir = config.downloadDir
        if (downloadDir != null) {
            if (downloadDir.exists()) {
                check(downloadDir.isDirectory) { "DownloadDir should be a directory !" }
            } else {
                ExtFileHelper.instance.mkdirs(AppContext.getContext(), downloadDir)
            }
            DownloadSettings.downloadDir = downloadDir
        }
        val maxDownloadTask = config.maxDownloadTask
        // Values outside 1 to 6 inclusive throw IllegalStateException.
        check(maxDownloadTask in 1..6) { "maxDownloadTask should between 1..6 !" }
        DownloadSettings.maxDownloadTask = maxDownloadTask
        // Interceptor order is MediaStoreInterceptor (internal storage only), then the configured
        // ones, here BrowserDownloadInterceptor, then LinkInterceptor and FileInterceptor last.
        if (AppContext.useInternalStorage()) {
            DownloadSettings.interceptors.add(MediaStoreInterceptor())
        }
        val interceptors = config.interceptors
        if (interceptors != null) {
            DownloadSettings.interceptors.addAll(interceptors)
        }
        DownloadSettings.interceptors.add(LinkInterceptor())
        DownloadSettings.interceptors.add(FileInterceptor())
        DownloadSettings.streamHandlers.add(DirectStreamHandler())
        DownloadSettings.streamHandlers.add(SegmentStreamHandler())
        DownloadSettings.extraHeaders = config.extraHeaders
        DownloadSettings.statListener = config.statListener
        DownloadSettings.logEnabled = config.logEnabled
        DownloadSettings.downloadFeatureEnabled = config.downloadFeatureEnabled
        DownloadSettings.backgroundTaskEnabled = config.backgroundTaskEnabled
        DownloadSettings.maxRetryCount = config.maxRetryCount
        DownloadSettings.maxConnections = config.maxConnections

        val configuredCache = config.cacheConfig
        // Both limits must be positive, the total must exceed the per-task limit, and an existing
        // cache dir must be a directory; the cache itself lives in an xdownload subfolder.
        check(CacheManager.cacheConfig == null) { "CacheManage cannot be initialized repeatedly!" }
        check(configuredCache.maxCacheSize > 0L) { "CacheConfig maxCacheSize must > 0" }
        check(configuredCache.taskMaxCacheSize > 0L) { "CacheConfig taskMaxCacheSize must > 0" }
        check(configuredCache.maxCacheSize > configuredCache.taskMaxCacheSize)
        check(!configuredCache.cacheDir.exists() || configuredCache.cacheDir.isDirectory)
        val cacheRoot = File(configuredCache.cacheDir, "xdownload")
        if (!cacheRoot.exists()) {
            ExtFileHelper.instance.mkdirs(AppContext.getContext(), cacheRoot)
        }
        CacheManager.cacheConfig = CacheConfig(cacheRoot, configuredCache.maxCacheSize, configuredCache.taskMaxCacheSize)
        CacheManager.initSignal.close()
        CacheManager.database = DownloadDatabase.getInstance(configuredCache.databaseName)
        // Cleanup runs in the background so this method does not wait for it.
        GlobalScope.launch {
            CacheManager.cleanCache()
        }

        // TaskStore and TaskManager both get the instance for config.databaseName, and
        // restoreTasks is launched only after TaskManager.initSignal is closed.
        TaskStore.database = DownloadDatabase.getInstance(config.databaseName)
        TaskManager.database = DownloadDatabase.getInstance(config.databaseName)
        TaskManager.initSignal.close()
        TaskScope.scope().launch {
            TaskManager.restoreTasks()
        }

        val callback = TaskManager.callback
        val callbacks = DownloadCallbacks.callbacks
        // Adds TaskManager.callback only if absent, so it is never registered twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        DownloadManager.configured = true
    }
}
