/*
 * Saves the list's ids as the last play list, then loads it into the queue.
 */
package app.player

import com.raldanor.musicplayer.entity.MusicPlayInfo

suspend fun startQueueTask(newList: List<MusicPlayInfo>, withPlay: Boolean) {
    PlayQueueManager.saveLastPlayListIds(newList)
    PlayQueueManager.instance.setAudioList(newList, withPlay)
}
