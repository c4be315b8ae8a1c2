/*
 * When the opened URL is an M3U8 playlist, rewrites the download task so the playlist becomes a
 * set of segment attachments. It parses the playlist at the post-redirect URL, stores any video
 * and audio key data in the task's JSON ext info, appends each distinct segment URL as an
 * attachment and names the task as an .mp4. Unlike DefaultOpenResultProcessor, it returns the task
 * directly without calling chain.proceed(). A non-M3U8 response comes back unchanged.
 */
package app.download.event

import app.download.contentDisposition
import app.download.DownloadUtils
import app.download.source.AttachmentUrl
import app.download.source.TaskInfoProvider
import app.util5.HashUtils
import app.util5.JsonUtils
import com.raldanor.dd.publish.TaskInfo
import media.hls.HlsPatterns
import media.hls.M3u8Parser
import java.util.Locale

class HlsResultProcessor : TaskInfoProvider {

    override fun buildTaskInfo(chain: TaskChain): TaskInfo {
        val redirectUrl = chain.openResult.actualUrl
        val taskInfo = chain.taskInfo
        // Decided from the final URL and the MIME type already on the task; when false, the task
        // is returned untouched.
        val m3u8Validation = M3u8Parser.isM3u8(redirectUrl, taskInfo.mimeType)

        if (m3u8Validation) {
            val downloadUrl = taskInfo.downloadUrl
            //b.解析m3u8
            //b.1.解析主m3u8地址
            // Parsed from the URL reached after redirects.
            val mediaPlayListData = M3u8Parser.parse(redirectUrl)
            val contentType =  chain.openResult.contentType

            // An invalid playlist skips the key, attachment and name updates, but the MIME type
            // and contentLength below are still set.
            if (mediaPlayListData.isValid) {
                //c.更新task(m3u8 解析出的信息)
                // update info
                val allExtInfo = mutableMapOf<String, String>()

                if (mediaPlayListData.isEncrypted) {
                    allExtInfo.put("download_ext_video_key", mediaPlayListData.key ?: "")
                    allExtInfo.put("download_ext_video_key_iv", mediaPlayListData.keyIv ?: "")
                    allExtInfo.put("download_ext_video_method", mediaPlayListData.keyMethod ?: "")
                }
                if (mediaPlayListData.audioPlaylist?.isEncrypted == true) {
                    allExtInfo.put("download_ext_audio_key", mediaPlayListData.audioPlaylist?.key ?: "")
                    allExtInfo.put("download_ext_audio_key_iv", mediaPlayListData.audioPlaylist?.keyIv ?: "")
                    allExtInfo.put("download_ext_audio_method", mediaPlayListData.audioPlaylist?.keyMethod ?: "")
                }

                // Existing ext info is merged in after the new keys, so for a duplicate key the
                // task's earlier value overwrites the parsed one.
                if (allExtInfo.isNotEmpty()) {
                    //合并扩展信息
                    val extInfoMap = taskInfo.getExtInfoMap()
                    if (extInfoMap != null && extInfoMap.isNotEmpty()) {
                        allExtInfo.putAll(extInfoMap)
                    }
                    val exInfoStr = JsonUtils.toJson(allExtInfo)
                    taskInfo.extInfoObj = null
                    taskInfo.extInfoJson = exInfoStr
                }
                //d.附加资源
                //d.1.更新附加的資源地址列表
                val attachments =
                    downloadUrl.attachmentUrls?.toMutableList() ?: mutableListOf()
                //解析片段地址
                //增加m3u8的ts片段（video）
                val urlList = mediaPlayListData.segments.map { it.url!! }
                urlList.distinct().forEach {
                    val filename = DownloadUtils.guessFileName(
                        url = it, contentDisposition = null, contentType = null)
                    val attachUrl = AttachmentUrl(it, filename, 2)
                    attachments.add(attachUrl)
                }

                // Audio segments from the separate audio playlist are added the same way with type
                // 3. De-duplication is per list, so a URL present in both lists is added twice.
                val audioList = mediaPlayListData.audioPlaylist?.segments
                if (audioList != null) {
                   val aList= audioList.map { it.url!! }
                    aList.distinct().forEach {
                        val filename = DownloadUtils.guessFileName(
                            url = it, contentDisposition = null, contentType = null)
                        val attachUrl = AttachmentUrl(it, filename, 3)
                        attachments.add(attachUrl)
                    }
                }

                // Replaces the list on the task's DownloadUrl. The list now holds any earlier
                // attachments, then the video segments, then the audio segments.
                downloadUrl.attachmentUrls = attachments

                // get file name
                val contentDisposition = chain.openResult.responseHeaders?.contentDisposition()
                var filename: String? = DownloadUtils.guessFileName(
                    url = redirectUrl, contentDisposition = contentDisposition, contentType = contentType)
                if (filename == null) {
                    filename = redirectUrl.toByteArray(charset = Charsets.UTF_8).let {HashUtils.md5Hex(it)}
                }
                // Only the case-sensitive literal .m3u8 is replaced, wherever it appears in the
                // name. For example, index.m3u8 becomes index.mp4, while INDEX.M3U8 stays
                // unchanged.
                filename = filename.replace(".m3u8", ".mp4", ignoreCase = false)

                taskInfo.fileName = filename
            }

            // Lowercases both sides and checks whether the response content type contains any
            // known HLS MIME type; the first match ends the loop.
            var foundInSecond = false
            for (mimeType in HlsPatterns.mimeTypes) {
                if (contentType.lowercase(Locale.getDefault()).contains(
                        mimeType.lowercase(Locale.getDefault()))) {
                    foundInSecond = true
                    break
                }
            }

            // A matching content type is kept as sent; any other is replaced by video/m3u8.
            if (foundInSecond) {
                taskInfo.mimeType = contentType
            }else{
                taskInfo.mimeType = "video/m3u8"
            }
            // Here contentLength counts items, not bytes: one for the playlist plus one per
            // attachment. For example, 10 video and 4 audio segments with no earlier attachments
            // give 15.
            taskInfo.contentLength = 1+ (downloadUrl.attachmentUrls?.size ?: 0).toLong()
        }

        return taskInfo
    }
}
