/*
 * Plays or selects newInfo. A track missing from the queue is appended, its path hash is
 * registered, and the queue is persisted both directly and in a background launch. With
 * playFromBeginning, the current track is replayed only in states 0, 11, 9 or 5; otherwise it is
 * re-announced and resumed from state 3. Any other track is played. Without the flag, the track is
 * selected, announced and rewound without playing.
 */
package app.player

import app.util.AppScopes
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.launch

suspend fun startPlaybackTask(
    newInfo: MusicPlayInfo,
    playFromBeginning: Boolean,
    player: AudioPlayerManager
) {
    // An empty path skips the queue and playback entirely and reports state 9 for the current
    // track.
    if (newInfo.path.isNotEmpty()) {
        val queue = PlayQueueManager.instance
        if (queue.indexOfInfo(newInfo) < 0) {
            queue.queue.add(newInfo)
            val hash = newInfo.path.hashCode().toLong()
            queue.pathHashes.insertAfter(-1L, listOf(hash))
            queue.persistQueue(false)
            AppScopes.scope.launch {
                queue.persist()
            }
        }
        if (playFromBeginning) {
            // When resetPlay is set, playMusic runs even though newInfo is already the current
            // track.
            if (newInfo.id.isNotEmpty() && player.currentMusic != null && newInfo.id == player.currentMusic!!.id && !player.resetPlay) {
                if (player.playState == 0 || player.playState == 11 || player.playState == 9 || player.playState == 5) {
                    player.playMusic(newInfo, isCheck = true)
                } else {
                    player.notifyState(player.playState, player.currentMusic)
                    if (player.playState == 3) {
                        player.resume()
                    }
                }
            } else {
                player.playMusic(newInfo, isCheck = true)
            }
        } else {
            player.currentMusic = newInfo
            player.notifyState(11, newInfo)
            player.notifyStateChange(lastOverplay = false, isAsync = true)
            player.playerListener?.seekTo(0L)
        }
    } else {
        player.notifyState(9, player.currentMusic)
    }
}
