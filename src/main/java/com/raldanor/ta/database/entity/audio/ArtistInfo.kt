/*
 * Artist summary with name, id and track count; Room ignores the attached track list.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.Ignore

data class ArtistInfo(
    var name: String? = "<unknown>", //歌手名
    var id: String? = null,
    var audioCount: Int? = null,
    @Ignore
    var audioList: List<AudioInfo>? = null,
)
