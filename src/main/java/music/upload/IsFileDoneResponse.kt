package music.upload

/**
 * 文件是否上传完成响应
 *
 * res:
 * **false** 未完成
 * **true** 已完成
 *
 */
data class IsFileDoneResponse(
    val res: Boolean? = null,
    val ver: String? = null,
)
