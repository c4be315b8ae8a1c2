/*
 * Runs one transfer for a download thread: it resumes the byte range from the saved record,
 * streams it from a MixCacheDataSource into the file and saves progress as chunks arrive. The
 * whole run holds the thread's scope lock, so runs of one thread don't overlap. An HTTP failure
 * either sets needRetry and returns normally or is kept and rethrown after cleanup, and I/O errors
 * are mapped by translateIoError. File sync and close, the final progress and record saves, and
 * source close happen on every exit path.
 */
package app.download

import app.context.AppContext
import app.download.http.MixCacheDataSource
import app.download.manager.DownloadConfig
import app.download.manager.NetworkState
import app.download.source.DownloadUrl
import app.storage3.CompatRandomAccessFile
import com.raldanor.dd.exception.DownloadFileException
import com.raldanor.dd.exception.DownloadHttpException
import com.raldanor.dd.exception.DownloadThreadUnknownException
import com.raldanor.dd.exception.DownloadWifiOnlyException
import app.download.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.IOException
import java.io.SyncFailedException

internal suspend fun DownloadThread.runDownloadThread(coroutineScope: CoroutineScope): Unit = scope.withLock {
    val progress = downloadRecord
    val downloadUrl = downloadUrl
    val file = file
    // With an unknown length (-1) there is no point to resume from, so the thread starts again
    // from zero.
    if (progress.length == -1L) {
        progress.readyLength = 0
        readyDownloadSize = 0
    }
    val startPoint = progress.position + readyDownloadSize
    // Example: position 1000, length 5000 and 2000 bytes ready give a start of 3000 and an end of
    // 3000, while an unknown length keeps the end at -1.
    val endPoint = if (progress.length == -1L) -1L else progress.length - readyDownloadSize
    val dataSource = MixCacheDataSource(
        downloadUrl,
        startPoint,
        endPoint,
        resumable,
        totalSize,
        enabled
    )
    dataSource.listener = progressWatcher
    var raf: CompatRandomAccessFile? = null
    var downloadException: Throwable? = null
    try {
        checkWifi()
        raf = CompatRandomAccessFile(AppContext.appContext, file)
        raf.seek(startPoint)
        val downLength = DownloadConfig.reportThreshold()
        dataSource.open()
        val buffer = ByteArray(16384)
        // the source is open, so retries are counted anew
        retryCount = 0
        var total: Long = 0
        var len = 0
        // The loop stops at end of stream (-1) or on cancellation; only the first leaves len at
        // -1, unless nothing was ever read.
        while (coroutineScope.isActive
            && dataSource.read(buffer, buffer.size).also { len = it } != -1
        ) {
            checkWifi()
            raf.write(buffer, len)
            readyDownloadSize += len.toLong()
            total += len.toLong()
            saveProgress(false)
            // Progress is saved on every chunk without force, while the record is saved only once
            // more than reportThreshold bytes have arrived since the last record save.
            if (total > downLength) {
                saveRecord()
                total = 0
            }
        }
        // -1 marks a stream of unknown length as read to its end.
        if (len == -1 && progress.length == -1L) {
            progress.readyLength = -1
            readyDownloadSize = -1
        }
        needRetry = false
    } catch (e: DownloadHttpException) {
        // 4xx responses other than 408 are retried at most twice
        val stateServer = e.httpCode in 400..499 && e.httpCode != 408
        // A negative maxRetryCount lifts the overall cap. On a retry downloadException stays null,
        // so the method returns normally and needRetry tells the caller to run again.
        if (NetworkState.isConnected
            && !(DownloadConfig.maxRetryCount >= 0 && retryCount >= DownloadConfig.maxRetryCount)
            && !(stateServer && retryCount > 1)
        ) {
            retryCount++
            needRetry = true
            android.util.Log.e("xdownload", "catch exception in download thread, $e")
            ErrorReporter.report(
                downloadUrl.url,
                progress.taskKey,
                progress.position,
                progress.length,
                e
            )
        } else {
            needRetry = false
            downloadException = e
        }
    } catch (e: IOException) {
        downloadException = e.translateIoError(file, downloadUrl)
    } catch (e: Throwable) {
        downloadException = e
    }
    raf?.let {
        try {
            it.getFd().sync()
        } catch (e: SyncFailedException) {
        }
    }
    raf?.let {
        try {
            it.close()
        } catch (e: IOException) {
        }
    }
    // This runs after success, retry and failure alike.
    saveProgress(true)
    saveRecord()
    try {
        dataSource.close()
    } catch (e: IOException) {
    }
    // The error is rethrown only after the file, the records and the source are handled.
    downloadException?.let { throw it }
}

private fun IOException.translateIoError(file: File, downloadUrl: DownloadUrl): Throwable {
    // Wi-Fi-only errors pass through unchanged, and a null message gets the fallback text.
    if (this is DownloadWifiOnlyException) return this
    val message = message ?: "download thread error msg"
    if (message.contains("No space left on device")) {
        return DownloadFileException(file, message, this)
    }
    android.util.Log.e("xdownload", "downloadThread run write error, $this")
    return DownloadThreadUnknownException(downloadUrl.url, file, message, this)
}
