/*
 * After a half-second delay, removes queue entries that are not found in the last saved play list,
 * then checks whether the player's current track is still valid. Listeners are notified when the
 * current track changed or when the queue became empty. Only on a change does the code rewind and
 * republish the current track. Removal updates pathHashes, queue and the persisted queue together
 * so they stay in step.
 */
package app.player

import app.compose.withIoContext
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.delay

suspend fun checkCurrentPlayTask(player: AudioPlayerManager) {
    delay(500L)
    val queueManager = PlayQueueManager.instance
    val listWithIndex = PlayQueueManager.loadLastPlayList()
    //移除无效列表
    val invalid = queueManager.queue.filterNot { it.containsSelf(listWithIndex.toMutableList()) }
    if (invalid.isNotEmpty()) {
        queueManager.apply {
            // The hash ids are taken from the same invalid set before the entries themselves are
            // dropped from queue.
            pathHashes.removeIds(ArrayList(invalid.map { it.path.hashCode().toLong() }))
            queue.removeAll { it in invalid }
            persistQueue(false)
        }
    }
    if (queueManager.queue.isNotEmpty()) {
        // Different fallbacks, so a missing id always counts as a change
        val preId = player.currentMusic?.id ?: "1"
        player.removeInvalidMusic()
        val curId = player.currentMusic?.id ?: "2"
        if (preId != curId) {
            withIoContext {
                player.notifyStateChange(lastOverplay = true, isAsync = true)
            }
        } else {
            return
        }
    } else {
        withIoContext {
            player.notifyStateChange(lastOverplay = true, isAsync = true)
        }
        player.notifyState(5, MusicPlayInfo())
        return
    }
    // This point is reached only when the current id changed, since both other branches return.
    player.playerListener?.seekTo(0L)
    player.playerListener?.currentMusicState?.value = player.currentMusic
    player.notifyState(11, player.currentMusic)
}
