package app.download.manager

import app.download.source.FileResolver
import app.download.source.KeyProvider
import app.download.source.TaskInfoProvider

/**
 * The running download engine's settings. download.Download.initialize copies them from the app's
 * app.download.source.DownloadConfig once at start and fills the two processing chains; the
 * remote-config values (multiThreadMinLength, playStreamPrior) are read on first use (-1 = not yet).
 */
object DownloadConfig {
    var maxDownloadTask = 3

    /** Builds the task key of a download URL (md5 of its uuid or url). */
    var taskKeyFactory: KeyProvider? = null

    /** File post-processors, run through ProcessChain from index 0 when a task finishes. */
    val processors = ArrayList<FileResolver>()
    val fileResolvers: ArrayList<FileResolver> get() = processors
    val fileProcessors: ArrayList<FileResolver> get() = processors

    /** Open-result processors, run through TaskChain from index 0 when a task first opens its url. */
    val interceptors = ArrayList<TaskInfoProvider>()
    val taskInfoProviders: ArrayList<TaskInfoProvider> get() = interceptors
    val resultProcessors: ArrayList<TaskInfoProvider> get() = interceptors

    /** Download over Wi-Fi only: a thread stops with DownloadWifiOnlyException on another network. */
    var wifiOnly = false
    val isWifiCheckEnabled: Boolean get() = wifiOnly

    var debug = false
    var btInfoHost = ""

    /** Retries of a failed task or thread; negative means no limit. */
    var maxRetryCount = -1

    /** A task that fails for want of a network (or Wi-Fi) waits for it instead of failing. */
    var waitNetworkEnabled = false

    /** Longest base name uniqueFileName keeps. */
    var maxNameLength = 124

    var multiThreadMinLength = -1L
    var playStreamPrior = -1

    /** Longest wait between two tries of a download thread or task. */
    fun maxRetryDelay(): Long = 30_000L

    /** Bytes a thread downloads between two saves of its cache span. */
    fun reportThreshold(): Long = 1_048_576L

    /** Size of one cache segment file written by HttpCacheDataSource. */
    fun defaultSegmentLimit(): Long = 2_097_152L
}
