/*
 * Stores the manager's current queue ids as the last played list.
 */
package app.player

// 保存当前播放队列的歌单id
suspend fun insertIfNotExistCoroutine(
    self: PlayQueueManager
) {
    PlayQueueManager.saveLastPlayListIds(self.queue)
}
