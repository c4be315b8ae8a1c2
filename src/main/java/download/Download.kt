/*
 * Sets up the download engine once per process and holds the completion hooks used by the player
 * activity. initialize() validates a fixed configuration, builds the shared OkHttp client and
 * registers file and result processors. It also opens the cache and task databases and starts
 * background restore and task loading. fileFromDownload() reuses that setup to check a path
 * against completed downloads. TaskCompleteObserver instances are kept in taskObservers by task
 * key; when one sees a successful task it detaches itself and schedules onComplete through
 * runDelayedCallback.
 */
package download

import android.util.Log
import androidx.lifecycle.Observer
import app.context.AppContext
import okhttp3.OkHttpClient
import app.cache2.CacheConfig
import app.cache2.CacheManager
import com.raldanor.dd.db.DownloadDatabase
import com.raldanor.dd.publish.TaskInfo
import app.download.manager.DownloadCache
import app.download.manager.DownloadConfig as EngineConfig
import app.download.manager.NetworkState
import app.net.interceptor.RequestInterceptor
import app.download.http.HttpClientHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.download.source.DownloadConfig
import app.download.source.DownloadTasks
import app.download.source.CachedTaskKeyFactory
import app.download.request.DownloadFileProcessor
import app.download.request.M3u8DecryptProcessor
import app.download.request.ScopeStorageFileProcessor
import app.download.DownloadScopes as DownloadJobScope
import app.download.DownloadScopes
import app.download.event.DefaultOpenResultProcessor
import app.download.event.HlsResultProcessor
import app.util.SettingsStore as AppSettings
import activity.isScopedStorage
import app.ads.CommonUtils
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object Download {

    /**
     * Together with the configured flag, synchronization lets concurrent callers run the setup
     * body at most once; later calls return at once.
     */
    @Synchronized
    fun initialize() {
        if (configured) return
        configured = true

        // 构建下载配置
        val isDebug = AppSettings.isDebugMode
        val cacheDir = AppContext.get().cacheDir
        // The second and third arguments become maxCacheSize and taskMaxCacheSize below. Both must
        // be positive and the first larger than the second, which 1073741824 > 134217728
        // satisfies, so the cache checks further down pass.
        val defaultCacheConfig = CacheConfig(cacheDir, 1073741824L, 134217728L, null)
        val downloadConfig = DownloadConfig(
            5, defaultCacheConfig, ArrayList(), CachedTaskKeyFactory(), false, isDebug,
            "https://api.media.example/", -1, true, 124
        )

        // 配置下载管理器
        check(!DownloadTasks.initialized) { "DownloadManager can't config again!" }
        Log.i("xdownload", "DownloadManger config = $downloadConfig")
        EngineConfig.taskKeyFactory = downloadConfig.taskKeyFactory

        // 构建网络客户端
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(20000L, TimeUnit.MILLISECONDS)
        builder.addInterceptor(RequestInterceptor())
        // The trust manager comes from the platform default factory; if none is an
        // X509TrustManager, first throws and the catch leaves the builder's default TLS setup in
        // place.
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf(trustManager), null)
            builder.sslSocketFactory(sslContext.socketFactory, trustManager)
        } catch (e: Exception) {
            // 设置失败时保留默认的SSL配置
        }
        // Any extra interceptors from the config are added after RequestInterceptor, so OkHttp
        // runs them after it in the chain.
        downloadConfig.interceptors?.forEach { builder.addInterceptor(it) }
        HttpClientHolder.client = builder.build()
        HttpClientHolder.initialized = true

        // 检查下载目录
        val downloadDir = downloadConfig.downloadDir
        // A missing download directory is created; an existing path that is not a directory makes
        // check throw IllegalStateException.
        if (downloadDir != null) {
            if (downloadDir.exists()) {
                check(downloadDir.isDirectory) { "DownloadDir should be a directory !" }
            } else {
                CommonUtils.mkdirs(AppContext.get(), downloadDir)
            }
        }
        val maxDownloadTask = downloadConfig.maxDownloadTask
        // A value outside 1..6 throws before the engine limit is assigned.
        check(maxDownloadTask in 1..6) { "maxDownloadTask should between 1..6 !" }
        EngineConfig.maxDownloadTask = maxDownloadTask

        // 注册文件处理器与结果处理器
        val fileProcessors = EngineConfig.fileProcessors
        // Processors are appended in this order: the scoped-storage processor when scoped storage
        // applies, then configured post-processors, then M3u8 decryption, then the plain file
        // processor.
        if (isScopedStorage()) {
            fileProcessors.add(ScopeStorageFileProcessor())
        }
        downloadConfig.downloadFilePostProcessors?.let { fileProcessors.addAll(it) }
        fileProcessors.add(M3u8DecryptProcessor())
        fileProcessors.add(DownloadFileProcessor())
        val resultProcessors = EngineConfig.resultProcessors
        resultProcessors.add(DefaultOpenResultProcessor())
        resultProcessors.add(HlsResultProcessor())
        EngineConfig.wifiOnly = downloadConfig.wifiOnly
        EngineConfig.debug = downloadConfig.debugMode
        EngineConfig.btInfoHost = downloadConfig.btInfoHost
        EngineConfig.maxRetryCount = downloadConfig.maxRetryCount
        EngineConfig.waitNetworkEnabled = downloadConfig.enableWaitNetwork
        EngineConfig.maxNameLength = downloadConfig.maxFilenameLength

        // 初始化缓存管理器
        val cacheConfig = downloadConfig.cacheConfig
        // Cache setup has its own guard, so configuring CacheManager a second time throws here.
        check(CacheManager.config == null) { "CacheManage cannot be initialized repeatedly!" }
        val maxCacheSize = cacheConfig.maxCacheSize
        check(maxCacheSize > 0L) { "CacheConfig maxCacheSize must > 0" }
        val taskMaxCacheSize = cacheConfig.taskMaxCacheSize
        check(taskMaxCacheSize > 0L) { "CacheConfig taskMaxCacheSize must > 0" }
        check(maxCacheSize > taskMaxCacheSize)
        val cacheRoot = cacheConfig.cacheDir
        // The cache root may be absent, but if it exists it must be a directory.
        check(!(cacheRoot.exists() && !cacheRoot.isDirectory))
        // Cached data goes into an xdownload subfolder, and CacheManager receives that folder
        // rather than the root.
        val cacheFolder = File(cacheRoot, "xdownload")
        if (!cacheFolder.exists()) {
            CommonUtils.mkdirs(AppContext.get(), cacheFolder)
        }
        CacheManager.config = CacheConfig(cacheFolder, cacheConfig.maxCacheSize, cacheConfig.taskMaxCacheSize, null)
        // readyCondition is closed before the restore coroutine starts, and restore runs on
        // GlobalScope, so initialize() returns without waiting for it.
        CacheManager.readyCondition.close()
        CacheManager.database = DownloadDatabase.getInstance(cacheConfig.databaseDir)
        GlobalScope.launch { CacheManager.restore() }

        // 启动下载任务加载
        val databaseDir = downloadConfig.databaseDir
        // The download cache and the task scopes each call DownloadDatabase.getInstance with the
        // same database directory.
        DownloadCache.database = DownloadDatabase.getInstance(databaseDir)
        DownloadScopes.database = DownloadDatabase.getInstance(databaseDir)
        DownloadScopes.readyCondition.close()
        // Task loading likewise runs in the background after its ready condition is closed.
        DownloadJobScope.scope().launch { DownloadScopes.loadDownloadTasks() }
        
        // 注册网络状态回调
        val networkListener = DownloadScopes.networkCallback
        val listeners = NetworkState.listeners
        // The contains check keeps the network callback from being registered twice.
        if (!listeners.contains(networkListener)) {
            listeners.add(networkListener)
        }
        
        // Set last, so the DownloadTasks check near the top fails for any later configuration
        // attempt.
        DownloadTasks.initialized = true
    }

    /**
     * Returns true only when the file at path exists and its name equals the fileName of some
     * completed task; the directory is not compared, and a null task list gives false.
     */
    suspend fun fileFromDownload(path: String): Boolean {
        initialize()
        DownloadTasks.initialize()
        return withContext(Dispatchers.IO) {
            DownloadScopes.loadCompleteTasks()
        }.let { tasks ->
            tasks?.find {
                val file = File(path)
                file.exists() && file.name == it.fileName
            } != null
        }
    }

    /**
     * Registered for each active task by ObserveCompleteJob and stored in taskObservers; only the
     * SUCCESS state triggers it.
     */
    class TaskCompleteObserver : Observer<TaskInfo> {
        override fun onChanged(value: TaskInfo) {
            if (value != null && value.state == "SUCCESS") {
                // The live data observer is detached only when the map still held an entry for
                // this key; the callback is scheduled either way.
                taskObservers.remove(value.taskKey)?.let {
                    val liveData = DownloadTasks.getTaskLiveData(value.taskKey)
                    liveData.removeObserver(it)
                }
                // Each successful task schedules its own delayed callback on a new main-thread
                // scope, so two tasks finishing together invoke onComplete twice.
                MainScope().launch {
                    runDelayedCallback()
                }
            }
        }

    }

    /**
     * Set at the start of initialize() and never reset here, so setup runs once per process.
     */
    private var configured = false
    /**
     * Read when the delayed job fires, not when it is scheduled, so setting it to null beforehand
     * means the pending job invokes nothing.
     */
    var onComplete: (() -> Unit)? = null
    /**
     * Keyed by task key; an existing entry stops RegisterCompleteObserversJob from adding a second
     * observer for that task.
     */
    val taskObservers = LinkedHashMap<String, TaskCompleteObserver>()
    /**
     * CacheLifecycleObserver compares itself to this by identity, so only the observer stored here
     * performs the destroy cleanup.
     */
    var completeObserver: CacheLifecycleObserver? = null
}
