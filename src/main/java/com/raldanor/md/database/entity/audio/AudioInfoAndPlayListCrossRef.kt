/*
 * Holds an audio row and its playlist cross-reference together, both embedded, so Room fills them
 * from one joined result row.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.Embedded
import com.raldanor.md.database.entity.PlaylistCrossRef

data class AudioInfoAndPlayListCrossRef(
    @Embedded val audioInfo: AudioInfo,
    @Embedded val playlistAudioCrossRef: PlaylistCrossRef
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is AudioInfoAndPlayListCrossRef) {
      return false
    }
    // AudioInfo compares by id only, so other audio columns do not affect this.
    return (audioInfo == other.audioInfo) && (playlistAudioCrossRef == other.playlistAudioCrossRef)
  }

  override fun hashCode(): Int {
    return audioInfo.hashCode() * 31 + playlistAudioCrossRef.hashCode()
  }
}
