/*
 * Defines the Room table that stores, for each video id, where playback stopped, when it was
 * played, and the subtitle, audio track, decoder and display settings chosen for it. Every field
 * except videoId has a default, so a row can be built from an id alone. Room maps the fields by
 * the names in @ColumnInfo, not the Kotlin property names.
 */
package com.raldanor.ta.database.entity.video

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Because videoId is the primary key, the table holds at most one history row per video.
 */
@Entity(tableName = "video_history_info")
data class VideoHistoryInfo(
    @PrimaryKey
    @JvmField var videoId: String,                       // 视频id，也就是PKey
    @ColumnInfo(name = "current_pos")
    @JvmField var currentPos: Long = 0,                       // 视频播放到的位置，默认为开始位置0
    @ColumnInfo(name = "play_time")
    @JvmField var playTime: Long = System.currentTimeMillis(),               // 播放时间
    @ColumnInfo(name = "subbtitle_path")
    var subbtitlePath: String? = null,         // 字幕路径
    @ColumnInfo(name = "subbtitle_offset")
    var subbtitleOffset: Long? = null,         // 字幕同步偏移
    @ColumnInfo(name = "subbtitle_text_size")
    var subbtitleTextSize: Int? = null,        // 字幕大小
    @ColumnInfo(name = "subttitle_color")
    var subttitleColor: Int? = null,           // 字幕颜色
    @ColumnInfo(name = "subbtitle_background_color")
    @JvmField var subtitleBackgroundColor: Int? = null,  // 字幕背景色
    @ColumnInfo(name = "subbtitle_text_alignment")
    var subtitleTextAlign: Int? = null,        // 字幕对齐方式
    @ColumnInfo(name = "subbtitle_text_position")
    @JvmField var subtitleTextPosition: Int? = null,        // 字幕位置
    @ColumnInfo(name = "subbtitle_bottom_factor")
    @JvmField var subtitleBottomFactor: Float? = null,        // 字幕底部系数
    @ColumnInfo(name = "video_mode")
    @JvmField var videoMode: Int? = null,        // 视频显示模式

    @ColumnInfo(name = "decoder_type")
    @JvmField var decoderType: Int? = null,        // 解码器类型
    @ColumnInfo(name = "select_subtitle_id_or_path")
    @JvmField var selectSubtitleIdOrPath: String? = null,        // 选中的字幕的id或路径
    @ColumnInfo(name = "audio_track_id")
    @JvmField var audioTrackId: String? = null,        // 选中的音轨的id

    @ColumnInfo(name = "position_key_value")
    @JvmField var positionKeyValue: String? = null,        // 位置键值对
    @ColumnInfo(name = "is_enable")
    @JvmField var isEnable: Boolean = true,               // 是否生效
    @ColumnInfo(name = "common_ext")
    @JvmField var commonExt: String? = null,
) : Serializable {

    // 只有视频id时，播放时间取当前时间
    constructor(videoId: String) : this(videoId, playTime = System.currentTimeMillis())

    // Only videoId is hashed, while the data-class equals compares every property. Equal objects
    // always share a videoId, so the hashCode contract holds. Rows for one video with different
    // positions or settings still land in the same hash bucket.
    override fun hashCode(): Int {
        return videoId.hashCode()
    }
}
