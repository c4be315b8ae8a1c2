/*
 * Reloads one album's audio list synchronously on the caller's thread. The repository query sits
 * between a REFRESHING post and a DONE post on that album's refresh-state LiveData, and each
 * per-album LiveData is created on first use.
 */
package app.datamanager

import media.MediaQuery
import media.RefreshState
import app.ignorepath.AppPreferences

/**
 * refresh album asynchronous
 */
fun asyncAlbumAudioListTask(id: String) {
    AudioDataManager.getAlbumRefreshStateMap()
        .getOrPut(id) { VideoMapLiveData(id) }
        .postValue(RefreshState.REFRESHING)
    // The order type and the boolean flag are both read under this one hash-derived key, so album
    // ids with equal hashes share settings.
    val key = "album_" + id.hashCode()
    val oderType = AppPreferences.getInt(2, key)
    val datasMark = AppPreferences.getBoolean(2, key)
    val list = AudioDataManager.audioRepo.queryAudioInfoList(
        MediaQuery(7, oderType, datasMark, null, null, null, id),
        true
    )
    AudioDataManager.getAlbumLiveDataMap().getOrPut(id) { AudioMapLiveData(id) }.postValue(list)
    AudioDataManager.getAlbumRefreshStateMap()
        .getOrPut(id) { VideoMapLiveData(id) }
        .postValue(RefreshState.DONE)
}
