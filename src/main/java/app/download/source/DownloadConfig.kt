/*
 * Bundles download settings fixed at construction. downloadDir, databaseDir and interceptors
 * always stay null, and both BT speed limits always stay 0, because each is set to a constant with
 * no way to change it. equals and hashCode read the same fields, so two configs that compare equal
 * also hash equally. toString also prints three settings the class does not hold, always as null.
 */
package app.download.source

import app.cache2.CacheConfig
import okhttp3.Interceptor
import java.io.File

class DownloadConfig(
    val maxDownloadTask: Int,
    val cacheConfig: CacheConfig,
    private val fileResolverArrayList: ArrayList<FileResolver>?,
    val taskKeyFactory: CachedTaskKeyFactory,
    val wifiOnly: Boolean,
    val debugMode: Boolean,
    val btInfoHost: String,
    val maxRetryCount: Int,
    /**
     * 是否等待网络
     */
    val enableWaitNetwork: Boolean,
    val maxFilenameLength: Int,
) {
    /**
     * Returns the constructor list itself, so a null list stays null and equality compares list
     * contents.
     */
    val downloadFilePostProcessors: List<FileResolver>?
            get() = fileResolverArrayList
    /**
     * 下载目录
     */
    val downloadDir: File? = null
    val databaseDir: File? = null
    val interceptors: List<Interceptor>? = null
    val maxBtDownloadSpeed = 0
    val maxBtUploadSpeed = 0

    /**
     * Checks identity first, then compares every field; the list and cacheConfig use their own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadConfig) return false
        return downloadDir == other.downloadDir &&
                maxDownloadTask == other.maxDownloadTask &&
                cacheConfig == other.cacheConfig &&
                downloadFilePostProcessors == other.downloadFilePostProcessors &&
                databaseDir == other.databaseDir &&
                interceptors == other.interceptors &&
                taskKeyFactory == other.taskKeyFactory &&
                wifiOnly == other.wifiOnly &&
                debugMode == other.debugMode &&
                btInfoHost == other.btInfoHost &&
                maxBtDownloadSpeed == other.maxBtDownloadSpeed &&
                maxBtUploadSpeed == other.maxBtUploadSpeed &&
                maxRetryCount == other.maxRetryCount &&
                enableWaitNetwork == other.enableWaitNetwork &&
                maxFilenameLength == other.maxFilenameLength
    }

    // encryptVideoDataSourceFactory、customDataSourceProvider、hlsFileMergeAction 始终为 null，按 0 计入
    override fun hashCode(): Int {
        // With downloadDir null the seed is 0; a maxDownloadTask of 3 then gives 0*31+3 = 3, and
        // each later step multiplies by 31 before adding, wrapping silently on Int overflow.
        var result = downloadDir?.hashCode() ?: 0
        result = result * 31 + maxDownloadTask
        result = result * 31 + cacheConfig.hashCode()
        result = result * 31 + (downloadFilePostProcessors?.hashCode() ?: 0)
        result = result * 31 + 0
        result = result * 31 + (databaseDir?.hashCode() ?: 0)
        result = result * 31 + (interceptors?.hashCode() ?: 0)
        result = result * 31 + taskKeyFactory.hashCode()
        // Booleans add 1 for true and 0 for false, here and for debugMode and enableWaitNetwork.
        result = result * 31 + (if (wifiOnly) 1 else 0)
        result = result * 31 + (if (debugMode) 1 else 0)
        result = result * 31 + btInfoHost.hashCode()
        result = result * 31 + 0
        result = result * 31 + maxBtDownloadSpeed
        result = result * 31 + maxBtUploadSpeed
        result = result * 31 + maxRetryCount
        result = result * 31 + (if (enableWaitNetwork) 1 else 0)
        result = result * 31 + 0
        result = result * 31 + maxFilenameLength
        return result
    }

    /**
     * The three settings this class does not hold are printed as fixed null entries.
     */
    override fun toString(): String {
        return "DownloadConfig(downloadDir=$downloadDir, maxDownloadTask=$maxDownloadTask, cacheConfig=$cacheConfig, downloadFilePostProcessors=$downloadFilePostProcessors, encryptVideoDataSourceFactory=null, databaseDir=$databaseDir, interceptors=$interceptors, taskKeyFactory=$taskKeyFactory, wifiOnly=$wifiOnly, debugMode=$debugMode, btInfoHost=$btInfoHost, customDataSourceProvider=null, maxBtDownloadSpeed=$maxBtDownloadSpeed, maxBtUploadSpeed=$maxBtUploadSpeed, maxRetryCount=$maxRetryCount, enableWaitNetwork=$enableWaitNetwork, hlsFileMergeAction=null, maxFilenameLength=$maxFilenameLength)"
    }

}
