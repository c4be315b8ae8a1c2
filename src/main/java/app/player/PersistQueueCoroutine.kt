package app.player

import com.raldanor.musicplayer.entity.MusicPlayInfo

/**
 * Saves the queue of manager: its ids (PlayQueueManager.saveLastPlayListIds) and, while the play
 * order is shuffled, that order as positions in the queue. replace also drops a saved order of an
 * unshuffled queue.
 */
internal suspend fun PersistQueueCoroutine(manager: PlayQueueManager, replace: Boolean, items: List<MusicPlayInfo> = manager.queue.toList()) {
    PlayQueueManager.saveLastPlayListIds(items)
    val order = manager.pathHashes
    if (order.shuffled) {
        order.saveOrder(items.map { it.path.hashCode().toLong() })
    } else if (replace) {
        app.music.MusicPreferences.lastRandomPlayListIndexes = ""
    }
}
