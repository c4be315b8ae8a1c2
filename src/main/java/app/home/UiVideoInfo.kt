/*
 * A video entry for UI lists that also acts as a playback source and an ad item. getCurrentInfo
 * builds the player's MusicPlayInfo from its fields, filling the unused slots with empty strings,
 * zeros and false. Equality and hashing use only id, so two entries with the same id but different
 * titles are equal and collapse in sets and map keys.
 */
package app.home

import ads2.AdItem
import app.music.PlaybackSource
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.ta.database.entity.audio.AudioInfo

/**
 * UI 使用的视频信息
 */
class UiVideoInfo(
    val id: String,
    val title: String,
    val body: String,
    val cover: String?,
    val path: String,
    val duration: Long,
    val md5: String,
    val audioInfo: AudioInfo?
) : PlaybackSource, AdItem() {
    override fun toString(): String {
        return "UIVideoInfo(id=$id, title=$title, body=$body, cover=$cover, path=$path, duration=$duration, md5=$md5, audioInfo=$audioInfo)"
    }

    override fun hashCode(): Int = id.hashCode()

    override fun equals(p1: Any?): Boolean {
        return if (this === p1) {
            true
        } else if (UiVideoInfo::class.java != p1?.javaClass) {
            false
        } else {
            p1 as UiVideoInfo
            id == p1.id
        }
    }

    override fun getCurrentInfo(): MusicPlayInfo {
        return MusicPlayInfo(
            id,
            duration,
            "",
            body,
            path,
            title,
            0,
            false,
            false,
            "",
            "",
            cover.orEmpty(),
            0,
            md5
        )
    }

    /** True for ad entries, which the player skips (as UIAudioInfo). */
    override fun hasNext(): Boolean = isAd
}
