package app.player

import com.raldanor.musicplayer.entity.MusicPlayInfo

/**
 * Told by AudioPlayerManager each time the play status or the current track changes (the
 * notification manager while the service runs).
 */
interface MusicPlayCallback {
    fun onPlayInfoChanged(position: Int, audioInfoBean: MusicPlayInfo)
}
