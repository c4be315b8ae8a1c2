/*
 * Album summary with name, id, track count and cover; Room ignores the attached track list.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.Ignore

data class AlbumInfo(
    var name: String? = "<unknown>", // 专辑名
    var id: String? = null,
    var audioCount: Int? = null,
    var cover: String? = null, //封面
    @Ignore
    var audioList: List<AudioInfo>? = null,
)
