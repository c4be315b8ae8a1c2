/*
 * Publishes the play queue to queueState, optionally renumbering each track's idx first. In play
 * mode 3, order follows a list of path hash codes kept in pathHashes. With reindex, initQueue
 * rebuilds that list from the queue and idx follows each hash's position in it; without reindex,
 * the stored list is used as is. In either case the plain queue hashes are then saved with
 * saveOrder. In any other mode, the queue is emitted in its own order.
 */
package app.player

import com.raldanor.musicplayer.entity.MusicPlayInfo

internal class NotifyDataChangedJob(
    private val owner: PlayQueueManager,
    private val reindex: Boolean,
) {
    suspend fun run() {
        // Any failure while publishing the queue is swallowed.
        runCatching {
            val manager = owner
            when (PlayQueueManager.getPlayMode()) {
                3 -> {
                    val base: List<Long> = manager.queue.map { it.path.hashCode().toLong() }
                    val persistedFallback: List<Long> = manager.pathHashes.queue?.toList() ?: emptyList()
                    val label = manager.pathHashes
                    val resolved: List<Long> = if (reindex) {
                        label.initQueue(base, false)
                        // idx is (position of the path hash in the stored order + 1) × 10,000, so
                        // the third hash gives 30,000. A hash that is not found gives -1 + 1 = 0.
                        manager.queue.forEach { track ->
                            track.idx = ((manager.pathHashes.queue?.toList()
                                ?: emptyList()).indexOf(track.path.hashCode().toLong()) + 1) * 10_000
                        }
                        manager.pathHashes.queue?.toList() ?: emptyList()
                    } else persistedFallback
                    // Tracks are sorted by where their path hash appears in resolved. A hash
                    // missing from resolved gets index -1 and sorts ahead of every found one.
                    manager.queueState.emit(manager.queue.sortedWith(IndexComparator<MusicPlayInfo>(resolved)))
                    manager.pathHashes.saveOrder(base)
                }
                else -> {
                    if (reindex) {
                        // idx steps by 10,000 from the first track: 10,000, 20,000, 30,000, and so
                        // on.
                        manager.queue.forEachIndexed { index, track ->
                            track.idx = (index + 1) * 10_000
                        }
                    }
                    manager.queueState.emit(manager.queue.toList())
                }
            }
        }
    }

    private class IndexComparator<T>(private val order: List<Long>) : Comparator<MusicPlayInfo> {
        override fun compare(a: MusicPlayInfo, b: MusicPlayInfo): Int =
            order.indexOf(a.path.hashCode().toLong()).compareTo(order.indexOf(b.path.hashCode().toLong()))
    }
}
