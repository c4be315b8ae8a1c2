/*
 * In-memory view of one download task, built from a stored DownloadInfo row by DbMapper and then
 * changed through its public fields. Extra data is kept as JSON and parsed lazily into a cached
 * map. filePath picks the directory to use, moving it into app-private storage under scoped
 * storage unless the task is a finished non-bittorrent download. Identity is the task key plus URL
 * only.
 */
package com.raldanor.dd.publish

import android.net.Uri
import android.provider.DocumentsContract
import app.context.AppContext
import activity.isScopedStorageRestricted
import com.google.gson.reflect.TypeToken
import app.log.Logger2
import app.download.db.DownloadInfo
import app.download.source.DownloadUrl
import app.download.source.ResultCode
import app.util5.JsonUtils
import java.io.File
import java.lang.reflect.Type

class TaskInfo(
    val taskKey: String,
    val downloadUrl: DownloadUrl,
    val createTime: Long
) {
    /**
     * 文件的下载目录：完整的 path 路径，或 uri 字符串。
     */
    var fileDir: String = ""
    var fileName: String = ""
    var contentLength: Long = -1
    var mimeType: String = ""
    var state: String = "PENDING"
    var progress: Long = 0
    var speed: String = ""
    /** Milliseconds spent downloading, as stored in the task's row. */
    var downloadDuration: Long = 0
    var tag: String = ""
    var errorInfo: ResultCode? = null

    // 附加数据，可以存储任意的数据
    var extInfoJson: String? = null
    var extInfoObj: Any? = null

    /**
     * Parses extInfoJson once and caches the result in extInfoObj; a parse failure is logged and
     * leaves the cache null, so the next call tries again.
     */
    private fun <T> getExtInfo(type: Type): T? {
        if (extInfoObj == null) {
            if (!extInfoJson.isNullOrEmpty()) {
                try {
                    extInfoObj = JsonUtils.gson.fromJson(extInfoJson, type)
                } catch (e: Throwable) {
                    Logger2.error("TaskInfo", "TaskInfo getExtInfoObj(type) error, $e")
                }
            }
        }
        return extInfoObj as T?
    }

    var resumable = true // 是否断点续传
    /**
     * Finished downloads that are not bittorrent use fileDir unchanged. Otherwise, under scoped
     * storage, a fileDir outside filesDir is moved: a document URI becomes filesDir/xdownload, and
     * any other value is resolved under filesDir, e.g. "Download" becomes filesDir/Download.
     */
    val filePath: String get() {
        return if (mimeType == "application/x-bittorrent" || state != "SUCCESS") {
            if (isScopedStorageRestricted()) {
                val needScopeDirectory = fileDir.startsWith(AppContext.getContext().filesDir.absolutePath)
                if (needScopeDirectory) {
                    fileDir
                } else {
                    val appDataFile = fileDir;
                    if (DocumentsContract.isDocumentUri(
                            AppContext.getContext(),
                            Uri.parse(appDataFile)
                        )
                    ) {
                        File(AppContext.getContext().filesDir, "xdownload").absolutePath
                    } else {
                        File(AppContext.getContext().filesDir, appDataFile).absolutePath
                    }
                }
            } else {
                fileDir
            }
        } else {
            fileDir
        }
    }

    fun getExtInfoMap(): Map<String, String>? {
        return getExtInfo(MAP_STRING_TYPE)
    }

    /**
     * Equality and hash use only taskKey and downloadUrl, so two objects for the same task with
     * different state or progress compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is TaskInfo) {
            taskKey == other.taskKey && downloadUrl == other.downloadUrl
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return taskKey.hashCode() + downloadUrl.hashCode()
    }

    override fun toString(): String {
        return "TaskInfo(taskKey='$taskKey', url='$downloadUrl', fileDir='$fileDir', fileName='$fileName', createTime=$createTime, " +
                "contentLength=$contentLength, state='$state', progress=$progress, speed=$speed, errorInfo=$errorInfo)"
    }

    object DbMapper {
        fun fromDbInfo(dbDownloadInfo: DownloadInfo): TaskInfo {
            val downloadUrl = dbDownloadInfo.downloadUrl

            val taskInfo = TaskInfo(
                dbDownloadInfo.taskKey, downloadUrl, dbDownloadInfo.createTime
            )

            taskInfo.fileDir = dbDownloadInfo.fileDir
            taskInfo.fileName = dbDownloadInfo.fileName
            taskInfo.contentLength = dbDownloadInfo.contentLength

            taskInfo.mimeType = dbDownloadInfo.contentType
            taskInfo.state = dbDownloadInfo.state
            // Clearing the cache forces getExtInfo to reparse the new JSON.
            taskInfo.extInfoObj = null
            taskInfo.extInfoJson = dbDownloadInfo.extInfoData
            taskInfo.tag = dbDownloadInfo.referrer ?: ""
            // Only successful rows get full progress; tasks in other states keep the default of 0.
            if (dbDownloadInfo.state == "SUCCESS") {
                taskInfo.progress = dbDownloadInfo.contentLength
            }

            val dbErrorCode = dbDownloadInfo.errorCode
            // An error code of 0 means no error and leaves errorInfo null.
            if (dbErrorCode != 0) {
                taskInfo.errorInfo =
                    ResultCode(dbErrorCode, dbDownloadInfo.errorReason)
            }
            taskInfo.resumable = dbDownloadInfo.partSupport // 断点标志

            return taskInfo
        }
    }

    companion object {
        /**
         * Gson TypeToken capturing Map<String, String>, so the generic type survives erasure when
         * parsing.
         */
        private val MAP_STRING_TYPE = object : TypeToken<Map<String, String>>() {}.type
    }
}
