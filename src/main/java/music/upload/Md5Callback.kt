package music.upload

/**
 * MD5就绪回调处理
 *
 * 当文件MD5计算完成后的回调处理
 * 将MD5就绪事件分发给上传回调接口
 *
 * @param owner 音频上传任务实例
 */
internal class Md5Callback(
    private val owner: AudioUploadTask
) : (String) -> Unit {
    /**
     * The owner is passed along so the receiver knows which task's md5 is ready.
     */
    override fun invoke(md5: String) {
        owner.callback.onMd5Ready(owner, md5)
    }
}
