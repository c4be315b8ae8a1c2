/*
 * Inserts songs into a play queue, anchored after the track that the music client currently
 * reports as playing.
 */
package app.player

import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.service.MusicClient

suspend fun addPlayQueueCoroutine(
    self: PlayQueueManager,
    audioList: List<MusicPlayInfo>,
    replace: Boolean
) {
    val musicClient =
        MusicClient.instance
    val currentPlayInfo = musicClient.getPlayInfoFlow().value
    // Filtering out the current track keeps it in the queue, so insertQueueItems can still find it
    // as the insertion anchor.
    self.insertQueueItems(currentPlayInfo,
        ArrayList(audioList).filter { it.id != currentPlayInfo?.id },
        replace)

}
