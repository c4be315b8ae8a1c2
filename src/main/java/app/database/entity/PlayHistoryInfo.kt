/*
 * Tracks one play-history entry for an audio id: duration, date and count are mutable totals,
 * while id, deleteState and artist stay fixed once built.
 */
package app.database.entity

/**
 * 播放历史和统计信息
 * 包含播放时长、播放日期等字段
 */
data class PlayHistoryInfo(
    // ID
    @JvmField val id: String,
    // 音频ID
    @JvmField val audioId: String,
    // 播放时长
    @JvmField var playDuration: Long,
    // 播放日期（时间戳）
    @JvmField var playDate: Long,
    // 播放次数
    @JvmField var playCount: Int,
    // 删除标记
    @JvmField val deleteState: Int,
    @JvmField val artist: String
) {
    /**
     * Starts a fresh entry with zero duration and count, deleteState 0 and playDate set to the
     * current epoch milliseconds, so callers pass only identity fields.
     */
    constructor(
        id: String,
        audioId: String,
        artist: String
    ) : this(
        id = id,
        audioId = audioId,
        playDuration = 0,
        playDate = System.currentTimeMillis(),
        playCount = 0,
        deleteState = 0,
        artist = artist
    )

    override fun toString(): String {
        return "PlayHistoryInfo(id=$id, audioId=$audioId, playDuration=$playDuration, " +
                "playDate=$playDate, playCount=$playCount, deleteState=$deleteState, artist=$artist)"
    }
}
