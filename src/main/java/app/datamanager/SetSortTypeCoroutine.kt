/*
 * Persists the sort field and direction under preference keys suffixed with the source id. It then
 * reloads only the data tied to that source: all audio for an empty id, albums, artists or folders
 * by id prefix, or lyrics audio. The callback runs last, on the main dispatcher.
 */
package app.datamanager

import app.ads.MiscUtils
import app.ignorepath.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.AllSongSourceId
import media.SortField
import app.util.AppScopes as AppScope

internal suspend fun AudioDataManager.setSortTypeCoroutine(
    sortType: SortField,
    isDesc: Boolean,
    key: AllSongSourceId,
    callback: () -> Unit
) {
    // Saves the enum ordinal, so reordering SortField would change what stored values mean.
    AppPreferences.editor().putInt(MiscUtils.concat("key_sort_type_audio", key.value), sortType.ordinal)
        .putBoolean(MiscUtils.concat("key_is_desc_audio", key.value), isDesc)
        .apply()

    if (key.value.isEmpty()) {
        queryAllAudio()
    }

    if (key.value.startsWith("album_")) {
        queryAndNotifyAlbumList()
        getAlbumLiveDataMap().forEach {
            val value = it.value.d() as List<*>?
            val audios = value?.toMutableList()
            // Only albums whose live data already holds a non-empty list are reloaded. Each reload
            // is launched without being awaited, so the callback may run before it finishes.
            if (!audios.isNullOrEmpty()) {
                AppScope.get().launch {
                    AsyncAlbumAudioListTask(it.key)
                }
            }
        }
    }
    if (key.value.startsWith("artist_")) {
        getArtistLiveDataMap().forEach {
            val list = it.value.d() as List<*>?
            if (!list?.toMutableList().isNullOrEmpty()) {
                queryArtistAudio(it.key)
            }
        }
    }
    // Every folder entry is re-queried, whether or not its list has data.
    if (key.value.startsWith("folder_")) {
        getFolderLiveDataMap().forEach {
            queryMultiFolderAudio(it.key)
        }
    }
    if (key.value == "lyrics_playlist_id") {
        queryAndNotifyLyricsAudio()
    }

    withContext(Dispatchers.Main) {
        callback.invoke()
    }
}
