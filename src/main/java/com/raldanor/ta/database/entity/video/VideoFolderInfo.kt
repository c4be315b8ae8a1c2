/*
 * Describes one video folder by id, path and counts, with the path alone as its identity; the
 * @Ignore fields hold scan flags and loaded videos that Room does not map.
 */
package com.raldanor.ta.database.entity.video

import androidx.room.Ignore
import com.raldanor.ta.database.entity.audio.AudioFolderInfo

data class VideoFolderInfo(
    var id: String = "",
    var videoCount: Int = 0,
    var path: String? = null,
    var newCount: Int = 0,
) {
    @Ignore
    var isNoMedia = false

    @Ignore
    var isHidden = false

    @Ignore
    var videoInfoList: List<VideoInfo>? = null

    /**
     * Folders with the same path are equal whatever their ids or counts.
     */
    override fun equals(other: Any?): Boolean {
        if (other is VideoFolderInfo) {
            return other.path == path
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return path?.hashCode() ?: 0
    }

    /**
     * newCount and the ignored fields are not carried over.
     */
    fun toAudioFolderInfo(): AudioFolderInfo {
        return AudioFolderInfo(id, videoCount, path)
    }

    /**
     * Lists the body properties too, which the generated data-class toString leaves out.
     */
    override fun toString(): String {
        return "VideoFolderInfo(id='$id', videoCount=$videoCount, path=$path, " +
                "isNoMedia=$isNoMedia, isHidden=$isHidden, newCount=$newCount, " +
                "videoInfoList=$videoInfoList)"
    }
}
