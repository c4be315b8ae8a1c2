/*
 * Models one download task as a data holder whose equality, hash and text form cover all 21
 * constructor fields, and derives filePath from fileDir each time it is read. filePath depends on
 * contentType, state, the storage restriction check and whether fileDir lies under the app's files
 * directory, so its result follows later changes to those var fields. Because it is computed, it
 * takes no part in equals or hashCode.
 */
package app.download.db

import android.net.Uri
import android.provider.DocumentsContract
import activity.isScopedStorageRestricted
import app.context.getContext
import app.download.source.DownloadUrl
import java.io.File

/**
 * Fields declared val are fixed once the object is built; the var fields can be reassigned on the
 * same instance.
 */
class DownloadInfo (
    val taskKey: String,
    val downloadUrl: DownloadUrl,
    var fileDir: String,
    var fileName: String,
    val threadCount: Int,
    var partSupport: Boolean,
    var state: String,
    var contentLength: Long,
    var contentType: String,
    var errorCode: Int,
    var errorReason: String?,
    val createTime: Long,
    var updateTime: Long,
    var retryCount: Int,
    var downloadDuration: Long,
    val requestRangeAlign: Boolean,
    val requestRangeLength: Long,
    var extInfoData: String?,
    val source: String?,
    val referrer: String?,
    val limitBytesPerSec: Long?,
) {
    /**
     * Torrent tasks, and tasks whose state is not SUCCESS, are remapped only when
     * isScopedStorageRestricted() returns true; every other case returns fileDir unchanged. For
     * example, an unfinished task with a fileDir outside filesDir gets one of two results: a plain
     * path is nested under filesDir, and a document URI becomes filesDir/xdownload.
     */
    val filePath: String
        get() {
            // 非BT且已完成的任务直接返回fileDir；scoped storage下，不在应用files目录内的路径映射到files目录
            return if (contentType == "application/x-bittorrent" || state != "SUCCESS") {
                if (isScopedStorageRestricted()) {
                    if (fileDir.startsWith(getContext().filesDir.absolutePath)) {
                        fileDir
                    } else {
                        // A document URI is not a file path, so every such task shares the single
                        // xdownload folder inside filesDir.
                        if (DocumentsContract.isDocumentUri(getContext(), Uri.parse(fileDir))) {
                            File(getContext().filesDir, "xdownload").absolutePath
                        } else {
                            // Any other path is resolved against filesDir, so an absolute fileDir
                            // such as /sdcard/Download becomes filesDir followed by
                            // /sdcard/Download.
                            File(getContext().filesDir, fileDir).absolutePath
                        }
                    }
                } else {
                    fileDir
                }
            } else {
                fileDir
            }
        }

    /**
     * Compares every constructor field, mutable ones included, so two copies of the same taskKey
     * are unequal once state, updateTime or any other field differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadInfo) return false

        if (taskKey != other.taskKey) return false
        if (downloadUrl != other.downloadUrl) return false
        if (fileDir != other.fileDir) return false
        if (fileName != other.fileName) return false
        if (threadCount != other.threadCount) return false
        if (partSupport != other.partSupport) return false
        if (state != other.state) return false
        if (contentLength != other.contentLength) return false
        if (contentType != other.contentType) return false
        if (errorCode != other.errorCode) return false
        if (errorReason != other.errorReason) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (retryCount != other.retryCount) return false
        if (downloadDuration != other.downloadDuration) return false
        if (requestRangeAlign != other.requestRangeAlign) return false
        if (requestRangeLength != other.requestRangeLength) return false
        if (extInfoData != other.extInfoData) return false
        if (source != other.source) return false
        if (referrer != other.referrer) return false
        if (limitBytesPerSec != other.limitBytesPerSec) return false

        return true
    }

    /**
     * Folds the same 21 fields as equals using the 31-multiplier scheme, with Int arithmetic
     * allowed to wrap. Booleans add 1 or 0, and null fields add 0. Since var fields feed the hash,
     * changing one while the object is held as a HashSet element or HashMap key leaves it under
     * its old bucket.
     */
    override fun hashCode(): Int {
        var result = taskKey.hashCode()
        result = 31 * result + downloadUrl.hashCode()
        result = 31 * result + fileDir.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + threadCount
        result = 31 * result + (if (partSupport) 1 else 0)
        result = 31 * result + state.hashCode()
        result = 31 * result + contentLength.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + errorCode
        result = 31 * result + (errorReason?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + retryCount
        result = 31 * result + downloadDuration.hashCode()
        result = 31 * result + (if (requestRangeAlign) 1 else 0)
        result = 31 * result + requestRangeLength.hashCode()
        result = 31 * result + (extInfoData?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (referrer?.hashCode() ?: 0)
        result = 31 * result + (limitBytesPerSec?.hashCode() ?: 0)
        return result
    }

    /**
     * The label reads DbDownloadInfo rather than the class name, which matters when searching
     * logs.
     */
    override fun toString(): String = "DbDownloadInfo(taskKey=$taskKey, downloadUrl=$downloadUrl, fileDir=$fileDir, fileName=$fileName, threadCount=$threadCount, partSupport=$partSupport, state=$state, contentLength=$contentLength, contentType=$contentType, errorCode=$errorCode, errorReason=$errorReason, createTime=$createTime, updateTime=$updateTime, retryCount=$retryCount, downloadDuration=$downloadDuration, requestRangeAlign=$requestRangeAlign, requestRangeLength=$requestRangeLength, extInfoData=$extInfoData, source=$source, referrer=$referrer, limitBytesPerSec=$limitBytesPerSec)"
}
