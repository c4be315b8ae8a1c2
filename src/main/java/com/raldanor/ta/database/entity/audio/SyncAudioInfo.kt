/*
 * Room entity for synced audio records holding id, name, singer and md5, which can be turned into
 * an AudioInfo.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "sync_audio_info",
)
data class SyncAudioInfo(
    @PrimaryKey
    var id: String,
    @ColumnInfo(name = "name")
    var name: String, // 音频名称
    @ColumnInfo(name = "singer")
    var singer: String, // 歌手
    @ColumnInfo(name = "md5")
    var md5: String,
) {
    /**
     * Maps name to songName and singer to artist, and keeps id and md5; every other AudioInfo
     * parameter takes its default.
     */
    fun toAudioInfo() = AudioInfo(
        id = this@SyncAudioInfo.id,
        songName = this@SyncAudioInfo.name,
        artist = this@SyncAudioInfo.singer,
        md5 = this@SyncAudioInfo.md5,
    )
}
