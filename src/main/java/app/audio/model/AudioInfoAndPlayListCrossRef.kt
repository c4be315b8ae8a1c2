/*
 * Pairs an AudioInfo with one PlaylistCrossRef entry so both travel as one value.
 */
package app.audio.model

import com.raldanor.ta.database.entity.PlaylistCrossRef
import com.raldanor.ta.database.entity.audio.AudioInfo

data class AudioInfoAndPlayListCrossRef(
    val audioInfo: AudioInfo,
    val playlistAudioCrossRef: PlaylistCrossRef
)
