/*
 * Passes the manager's current queue to PlayQueueManager.saveLastPlayListIds.
 */
package app.player

internal class SwapPlayQueueJob(private val manager: PlayQueueManager) {
    suspend fun run() {
        val m = manager
        PlayQueueManager.saveLastPlayListIds(m.queue)
    }
}
