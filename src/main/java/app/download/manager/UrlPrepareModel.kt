/*
 * Probes an HTTP download link and turns the response into a CheckResult. It opens the URL with an
 * 8 second limit and hands torrent links to the BT module. It then validates HLS playlists, caches
 * the open result through DownloadCache, and derives the file name and MIME type. Failure yields
 * code -1 and success yields code 10000.
 */
package app.download.manager

import app.download.DownloadUtils
import app.download.contentDisposition
import app.download.bt.BtModuleHelper
import app.download.http.DataSource.OpenResult
import app.download.http.HttpDataSource
import app.download.source.CheckResult
import app.download.source.DownloadUrl
import app.util5.HashUtils
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import media.hls.HlsProbe

/**
 * 负责对下载链接做预处理并生成真正的下载任务数据
 */
object UrlPrepareModel {
    suspend fun prepareHttp(originUrl: DownloadUrl): CheckResult {
        val downloadKey = DownloadConfig.taskKeyFactory!!.buildKey(originUrl)

        // 检查 HTTP 连接
        val dataSource = HttpDataSource("", originUrl.url, 0, -1, originUrl.header)

        var openResult: OpenResult? = null
        try {
            // A timeout returns null and other exceptions are dropped, so both leave openResult
            // null. Cancellation is rethrown so that coroutine cancellation still propagates.
            openResult = withTimeoutOrNull(8000) { dataSource.open() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        } finally {
            // Only openResult is read below, so the request is closed here, also when cancelled.
            try {
                dataSource.close()
            } catch (e: IOException) {
            }
        }

        val contentType = openResult?.contentType
        var isTorrent = true
        // 检查 ContentType
        if (contentType != "application/x-bittorrent") {
            // 检查 ContentDisposition
            var dispositionHit = false
            val contentDisposition =
                openResult?.responseHeaders?.contentDisposition()
            if (contentDisposition != null) {
                if (contentDisposition.contains(".torrent")) {
                    dispositionHit = true
                }
            }

            isTorrent = dispositionHit || originUrl.url.endsWith(".torrent")
        }

        // 种子链接交给 BT 模块处理
        if (isTorrent) {
            // Torrent links return here without caching the open result.
            return BtModuleHelper.prepareTorrent()
        }

        var mediaUrl = openResult?.actualUrl ?: ""
        var contentType1 = openResult?.contentType ?: ""
        // A playlist that HlsProbe reports as invalid is handled like a failed open and returns
        // the -1 result below.
        if (HlsProbe.isHlsUrl(mediaUrl, contentType1)) {
            val info = HlsProbe.probe(mediaUrl)
            if (!info.isValid) {
                openResult = null
            }
        }

        // 不需要缓存
        if (openResult == null) {
            return CheckResult(-1, "check fail", downloadKey, -1L, "", "")
        }
        // 缓存校验数据
        DownloadCache.saveOpenResult(originUrl, openResult)
        val headers = openResult!!.responseHeaders?.contentDisposition()
        val finalUrl = openResult.actualUrl
        var finalMimetype = openResult.contentType
        var fileName = DownloadUtils.guessFileName(finalUrl, headers, finalMimetype)
        var taskName: String
        if (fileName == null) {
            // When no file name can be guessed, the MD5 hex of the final URL becomes the task
            // name.
            taskName = HashUtils.md5Hex(finalUrl.toByteArray())
        } else {
            taskName = fileName
        }
        if (finalMimetype == "application/octet-stream") {
            // The generic octet-stream type is replaced by a type guessed from the task name.
            finalMimetype = DownloadUtils.guessMimeType(taskName)
        }
        return CheckResult(
            10000, "OK", downloadKey,
            openResult.contentLength, finalMimetype, taskName
        )
    }
}
