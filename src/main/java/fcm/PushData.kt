package fcm

/**
 * @param deeplink 深度链接
 * @param pushType 推送类型
 * @param title 推送标题
 * @param body 推送内容
 * @param playSongIds 歌曲 id 列表
 */
data class PushData(
    val deeplink: String = "",
    val pushType: String = "",
    val title: String = "",
    val body: String = "",
    val playSongIds: List<String>? = null
) {
    /** The push type under the name the messaging service reads. */
    val type: String get() = pushType
}
