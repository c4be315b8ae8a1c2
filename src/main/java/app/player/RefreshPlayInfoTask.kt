/*
 * After a half-second delay, reloads from AudioDataManager each queued track whose id is in ids
 * and persists the queue. If the current track is among them, its queue entry replaces it and
 * listeners hear the unchanged play state.
 */
package app.player

import datamanager.AudioDataManager
import app.intent2.toMusicPlayInfo
import kotlinx.coroutines.delay

suspend fun refreshPlayInfoTask(ids: Array<String?>, player: AudioPlayerManager) {
    delay(500L)
    val queueManager = PlayQueueManager.instance
    try {
        queueManager.queue.forEach { music ->
            if (ids.contains(music.id)) {
                AudioDataManager.queryAudioById(music.id)?.let { audioInfo ->
                    music.refresh(audioInfo.toMusicPlayInfo())
                }
            }
        }
        queueManager.persistQueue(false)
    } catch (e: Throwable) {
    }
    if (ids.contains(player.currentMusic?.id)) {
        // When indexOfInfo finds no entry, getOrNull yields null and currentMusic becomes null.
        val newInfo = queueManager.queue.getOrNull(queueManager.indexOfInfo(player.currentMusic))
        player.currentMusic = newInfo
        player.notifyState(player.playState, newInfo)
    }
}
