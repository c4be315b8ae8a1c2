package com.raldanor.ta.datamanager.impl

// Waits for a pending playlist load while it is observed, then reloads every observed playlist.
suspend fun refreshPlaylistCoroutine() {
    with(AudioDataManager) {
        if (playlistLiveData().hasObservers()) {
            playlistDeferred()?.await()
        }
    }
    // Unobserved playlists are skipped; only keys with at least one observer are reloaded.
    AudioDataManager.playlistLiveDataMap().forEach { (key, liveData) ->
        if (liveData.hasObservers()) {
            AudioDataManager.refreshPlaylist(key)
        }
    }
}
