package music.upload

/**
 * 日志标签提供者
 *
 * 提供音频上传任务的日志标签
 * 用于在日志输出中标识上传任务实例
 *
 * @param owner 音频上传任务实例
 */
internal class TagSupplier(
    private val owner: AudioUploadTask
) : () -> String {
    /**
     * The tag is read on every call, so later changes to owner.logTag appear in the logs.
     */
    override fun invoke(): String = owner.logTag
}
