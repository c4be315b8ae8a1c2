/*
 * Ends the processing chain for a finished download by moving each temp file onto its final name,
 * then checking the main file against an MD5 taken from the stored request headers. resolveFile
 * never calls chain.proceed(), so no processor after it is reached through it. Attachments are
 * renamed before the main file, and the hash is taken only after the main rename.
 */
package app.download.request

import android.util.Log
import app.ads.CommonUtils
import app.ads.createAction
import app.context.AppContext
import app.download.DownloadUtils
import app.download.manager.DownloadCache
import app.download.source.FileResolver
import app.storage3.StorageUtil
import app.util5.HashUtils
import com.raldanor.dd.exception.DownloadFileException
import com.raldanor.dd.publish.TaskInfo
import media.hls.isM3u8
import java.io.File

class DownloadFileProcessor :FileResolver{
    @Throws(DownloadFileException::class)
    override fun resolveFile(chain: ProcessChain): File {
        val taskInfo = takeTaskInfo(chain.taskInfo)
        return File(taskInfo.filePath, taskInfo.fileName).also {
            checkFileMD5(taskInfo, it)
        }
    }

    /**
     * Returns the same TaskInfo it was given; its work is the renames. An attachment whose
     * filename is null, empty or resolves outside filePath is skipped, and one with no temp file
     * on disk is left as is.
     */
    private fun takeTaskInfo(taskInfo: TaskInfo): TaskInfo {
        val url = taskInfo.downloadUrl
        val taskKey = taskInfo.taskKey
        url.attachmentUrls?.forEach { attachmentUrl ->
            val fileName = attachmentUrl.filename
            if (!fileName.isNullOrEmpty() && isInsideDir(taskInfo.filePath, fileName)) {
                val tempFile = DownloadUtils.resolveDownloadFile(taskInfo.filePath, fileName)
                val destFile = File(taskInfo.filePath, fileName)
                if (tempFile.exists()) {
                    CommonUtils.renameCompat(AppContext.appContext, tempFile, destFile)
                    Log.i("xdownload", "processDownloadFile attachment file {${tempFile.path}} rename to {${destFile.path}}, taskKey = $taskKey")
                }
            }
        }
        // When the main temp file is absent the rename is skipped, and whatever already sits at
        // destFile is what gets checked.
        val tempFile = DownloadUtils.resolveDownloadFile(taskInfo.filePath, taskInfo.fileName)
        val destFile = File(taskInfo.filePath, taskInfo.fileName)

        // An existing destination is deleted only when a temp file is there to replace it, so a
        // rerun without a temp file keeps the earlier result.
        if (tempFile.exists() && destFile.exists()) {
            StorageUtil.deleteFileOrDocument(AppContext.appContext, destFile)
            Log.i("xdownload", "processDownloadFile delete file {${destFile.path}}, taskKey = $taskKey")
        }
        if (tempFile.exists()) {
            // 临时文件重命名为目标文件
            CommonUtils.renameCompat(AppContext.appContext, tempFile, destFile)
            Log.i("xdownload", "processDownloadFile file {${tempFile.path}} rename to {${destFile.path}}, taskKey = ${taskKey}")
        }

        return taskInfo
    }

    /**
     * Compares canonical paths, so '..' and links are resolved first. With dir '/d/x', name 'a/b'
     * gives '/d/x/a/b' and passes, while '../y' gives '/d/y' and fails. The trailing separator
     * stops '/d/xy' from matching base '/d/x'.
     */
    private fun isInsideDir(dir: String?, name: String): Boolean {
        val base = File(dir, "").canonicalFile.path
        val target = File(dir, name).canonicalFile.path
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return target == base || target.startsWith(prefix)
    }

    private fun checkFileMD5(taskInfo: TaskInfo, destFile: File) {
        if (isM3u8(taskInfo.fileName, taskInfo.mimeType)) return
        // 校验下载文件的md5
        check(DownloadCache.database != null) { "please call init method first" }
        val downloadInfo = DownloadCache.findInfo(taskInfo.downloadUrl)
        val requestHeaders = downloadInfo?.headers
        // The expected hash is the x-amz-meta-ptag value stored with this URL's request headers.
        val requestMD5 = if (requestHeaders?.containsKey("x-amz-meta-ptag") == true) {
            requestHeaders["x-amz-meta-ptag"]
        } else {
            null
        }
        if (!requestMD5.isNullOrEmpty()) {
            val destFileMD5 = HashUtils.md5File(destFile)
            // The hashes are compared as exact strings, so the header must match
            // HashUtils.md5File's output in format and case. A mismatch is logged, sent as a
            // download_file_md5_error action, then thrown.
            if (destFileMD5 != requestMD5) {
                val message = "md5 does not match, request($requestMD5), found($destFileMD5), " +
                        "url(${taskInfo.downloadUrl}), " +
                        "request length=(${taskInfo.contentLength}), found file length=(${destFile.length()})"
                Log.e("xdownload", "HttpDownloadTaskImpl checkFileMd5 is error, $message")

                val action = createAction("download_file_md5_error")
                action.put("item_src", taskInfo.downloadUrl.url)
                action.put("item_name", requestMD5)
                action.put("item_fmt", destFileMD5)
                action.put("ext0", message)
                action.send()

                throw DownloadFileException(destFile, message)
            } else {
                Log.i("xdownload", "HttpDownloadTaskImpl checkFileMd5 is correct")
            }
        } else if (requestHeaders?.containsKey("x-amz-meta-ptag") != true) {
            Log.i("xdownload", "HttpDownloadTaskImpl checkFileMd5 not found md5, skip check!!!")
        }
    }
}
