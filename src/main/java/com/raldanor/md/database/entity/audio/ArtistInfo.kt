/*
 * Artist value whose name defaults to "<unknown>", with an audioList that is marked @Ignore for
 * Room.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.Ignore

/**
 *<pre>
 *     desc : 艺术家（歌手）
 *</pre>
 */
data class ArtistInfo(
    var name: String? = "<unknown>",
    var id: String? = null,
    var audioCount: Int? = null,
    @Ignore
    var audioList: List<AudioInfo>? = null
) {
    /**
     * Equal only when name, id, audioCount and every element of audioList match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ArtistInfo) {
            return name == other.name && id == other.id && audioCount == other.audioCount
                    && audioList == other.audioList
        }
        return false
    }
}
