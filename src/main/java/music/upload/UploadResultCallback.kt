/*
 * Drives the chunk upload loop: each outcome updates state shared with the owning task and its
 * upload manager, and while the task is still uploading, it immediately requests the next upload.
 */
package music.upload

import app.compose.logInfoIfEnabled
import app.compose.logWarning

/**
 * 分片上传结果回调处理
 *
 * 处理分片文件上传的结果，包括成功和失败情况
 * 成功时：更新当前索引、从失败列表移除、记录已上传分片、触发分片上传回调
 * 有原因时：记录原因
 * 如果文件仍在上传中，继续上传下一个分片
 *
 * @param owner 音频上传任务实例
 */
internal class UploadResultCallback(
    private val owner: AudioUploadTask
) : (String, String, Boolean, String) -> Unit {
    /**
     * 处理分片上传结果
     *
     * @param md5 文件MD5标识
     * @param fileName 分片文件名称
     * @param isSuccess 上传是否成功
     * @param reason 原因
     */
    override fun invoke(md5: String, fileName: String, isSuccess: Boolean, reason: String) {
        val logTag = owner.logTag
        logInfoIfEnabled("onUploadResult-> fileName: $fileName, isSuccess: $isSuccess", logTag)
        if (reason.isNotEmpty()) {
            if (isSuccess) {
                logInfoIfEnabled("onUploadResult-> reason: $reason", logTag)
            } else {
                logWarning("onUploadResult-> reason: $reason", logTag)
            }
            logInfoIfEnabled("------------------------", logTag)
        }
        if (isSuccess) {
            // A negative currentIndex is left unchanged; only a non-negative index advances by one
            // per success.
            if (owner.currentIndex >= 0) {
                owner.currentIndex++
            }
            owner.failedFiles.remove(fileName)
            // uploadedChunks is keyed by file md5; on the first success for an md5, a new set
            // holding this name is stored.
            val chunkMap = owner.uploadManager.uploadedChunks
            val uploadedChunks = chunkMap[md5]
            if (uploadedChunks == null) {
                chunkMap[md5] = mutableSetOf(fileName)
            } else {
                uploadedChunks.add(fileName)
            }
            owner.callback.onChunkUploaded(md5, fileName)
        }
        // Failures also reach this point, so the next performUploadAudio(false) runs after either
        // outcome; a failed name stays in failedFiles.
        if (owner.isUploading) {
            owner.performUploadAudio(false)
        }
    }
}
