/*
 * Keeps DownloadTask records in an in-memory map that sits in front of the database DAO.
 * saveOpenResult merges an HTTP open result into an existing or new record and then persists it.
 * Lookups try the key from the task key factory first, then the raw URL string. Every method
 * requires database to be set beforehand.
 */
package app.download.manager

import app.download.db.DownloadTask
import app.download.http.DataSource.OpenResult
import app.download.source.DownloadUrl
import com.raldanor.dd.db.DownloadDatabase

/**
 * 管理下载相关的数据库操作与缓存
 */
object DownloadCache {
    /**
     * Entries are never removed. They are added by saveOpenResult and by successful database
     * lookups, so a record stays in memory once it has been seen.
     */
    private val infoCache = HashMap<String, DownloadTask>()
    var database: DownloadDatabase? = null

    // 保存打开结果到数据库
    fun saveOpenResult(url: DownloadUrl, openResult: OpenResult) {
        checkNotNull(database) { "please call init method first" }
        val key = DownloadConfig.taskKeyFactory!!.buildKey(url)
        var info = findInfo(url)
        if (info == null) {
            // The new record is put in the map before the save, so later lookups reuse it even if
            // the database write below fails.
            info = DownloadTask(key, "", -1L, "", null)
            infoCache[key] = info
        }
        val finalUrl = openResult.actualUrl
        // Only non-empty or known values overwrite the record. For example, a later open that
        // reports length -1 keeps the length stored earlier.
        if (finalUrl.isNotEmpty()) {
            info.actualUrl = finalUrl
        }
        val mimeType = openResult.contentType
        if (mimeType.isNotEmpty()) {
            info.contentType = mimeType
        }
        val contentLength = openResult.contentLength
        if (contentLength != -1L) {
            info.contentLength = contentLength
        }
        val headers = openResult.responseHeaders
        if (headers != null) {
            info.headers = headers
        }
        try {
            // Database errors are swallowed, and the in-memory record still holds the merged
            // values.
            database!!.downloadInfoDao().saveTask(info)
        } catch (ex: Exception) {
        }
    }

    // 获取文件大小
    fun getFileSize(url: DownloadUrl): Long {
        checkNotNull(database) { "please call init method first" }
        var info = findInfo(url)
        // -1 covers both a missing record and a record whose length was never known.
        return if (info == null) -1L else info.contentLength
    }

    // 查找下载任务信息
    fun findInfo(url: DownloadUrl): DownloadTask? {
        checkNotNull(database) { "please call init method first" }
        val key = DownloadConfig.taskKeyFactory!!.buildKey(url)
        var info: DownloadTask? = findInfoByKey(key)
        if (info != null) {
            return info
        }
        // Records stored under the plain URL string are still found when the factory key misses.
        val fallbackKey = url.url
        return findInfoByKey(fallbackKey)
    }

    // 根据key查找下载任务信息
    fun findInfoByKey(key: String): DownloadTask? {
        checkNotNull(database) { "please call init method first" }
        var info = infoCache[key]
        if (info == null) {
            try {
                info = database!!.downloadInfoDao().findTask(key)
            } catch (ex: Exception) {
            }
            if (info != null) {
                infoCache[key] = info
            }
        }
        return info
    }
}
