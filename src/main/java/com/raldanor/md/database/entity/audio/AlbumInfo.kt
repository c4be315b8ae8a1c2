/*
 * Album value that is not a Room entity. Its name defaults to "<unknown>", and its track list is
 * marked @Ignore for Room.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.Ignore

/**
 *<pre>
 *     desc : 音频专辑
 *</pre>
 */
data class AlbumInfo(
    var name: String? = "<unknown>",//专辑名称
    var id: String? = null,
    var audioCount: Int? = null,
    var cover: String? = null,
    @Ignore
    var audioList: List<AudioInfo>? = null
) {
    /**
     * Compares every field, including the whole audioList, so this check walks the tracks element
     * by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AlbumInfo) {
            return name == other.name && id == other.id && audioCount == other.audioCount
                    && cover == other.cover && audioList == other.audioList
        }
        return false
    }
}
