package app.datamanager

object AudioPlaylistRefresher {
    suspend fun refresh() {
        if (AudioDataManager.getPlaylistLiveDataMap().e()) {
            // Join first so the per-key refreshes below run after the sync job; null skips
            // waiting.
            AudioDataManager.startVideoListSync()?.join()
        }
        val entries = AudioDataManager.getVideoLiveDataMap().entries
        for ((k, v) in entries) {
            if (v.e()) {
                AudioDataManager.asyncPlaylistVideoList(k as String)
            }
        }
    }
}
