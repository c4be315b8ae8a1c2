/*
 * Builds an LTChunkUploader from the owning task's upload API, with a TagSupplier so its logs use
 * the task's log tag.
 */
package music.upload

/**
 * 分片上传器工厂
 *
 * 创建 LTChunkUploader
 * 使用上传接口和日志标签提供者初始化上传器
 *
 * @param owner 音频上传任务实例
 */
internal class LoggerFactory(
    private val owner: AudioUploadTask
) : () -> LTChunkUploader {
    override fun invoke(): LTChunkUploader {
        val uploadApi = owner.uploadApi
        val tagSupplier = TagSupplier(owner)
        return LTChunkUploader(uploadApi, tagSupplier)
    }
}
