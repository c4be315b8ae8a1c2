/*
 * Reloads only live data that has observers: waits for the video list sync when the playlist live
 * data is observed, then starts a per-key reload through asyncPlaylistVideoList for each observed
 * entry of videoLiveDataMap.
 */
package app.datamanager

import datamanager.AudioDataManager

object AudioPlaylistRefresher {
    suspend fun refresh() {
        if (AudioDataManager.playlistLiveData.hasObservers()) {
            AudioDataManager.startVideoListSync()?.join()
        }
        val entries = AudioDataManager.videoLiveDataMap.entries
        for ((k, v) in entries) {
            if (v.hasObservers()) {
                AudioDataManager.asyncPlaylistVideoList(k)
            }
        }
    }
}
