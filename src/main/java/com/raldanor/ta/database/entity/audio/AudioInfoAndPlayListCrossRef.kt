/*
 * Room join row that embeds an AudioInfo and its PlaylistCrossRef as flat columns.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.Embedded
import com.raldanor.ta.database.entity.PlaylistCrossRef

data class AudioInfoAndPlayListCrossRef(
    @Embedded
    val audioInfo: AudioInfo,
    @Embedded
    val playlistAudioCrossRef: PlaylistCrossRef
)
