/*
 * Saves a filter's sort field and direction, refreshes the cached lists chosen by the filter id's
 * prefix, then runs the callback on the main thread.
 */
package com.raldanor.ta.datamanager.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.SettingsStore as AppSettings
import tj.PlaylistFilter
import media.SortField as SortType

suspend fun setSortTypeCoroutine(
    sortType: SortType,
    sortDesc: Boolean,
    filter: PlaylistFilter,
    callback: (() -> Unit)?
) {
    val localPlaylistId = filter.id
    // The field is saved as its ordinal, so reordering SortType changes what stored values mean.
    AppSettings.editor()
        .putInt(AppSettings.sortTypeKey(2, localPlaylistId), sortType.ordinal)
        .putBoolean(AppSettings.sortDescKey(2, localPlaylistId), sortDesc)
        .apply()
    // An empty id refreshes the full audio list.
    if (filter.id.isEmpty()) {
        AudioDataManager.instance.refreshAllAudios()
    }
    if (filter.id.startsWith("album_")) {
        AudioDataManager.instance.reloadAlbums()
        AudioDataManager.instance.albumAudioMap().forEach {
            // Only entries whose current value is non-null and non-empty are refreshed.
            if (!it.value.value?.toList().isNullOrEmpty()) {
                AudioDataManager.instance.refreshAlbum(it.key)
            }
        }
    }
    if (filter.id.startsWith("artist_")) {
        AudioDataManager.instance.artistAudioMap().forEach {
            if (!it.value.value?.toList().isNullOrEmpty()) {
                AudioDataManager.instance.refreshArtist(it.key)
            }
        }
    }
    if (filter.id.startsWith("folder_")) {
        // Every folder is refreshed, whatever its content.
        AudioDataManager.instance.folderAudioMap().forEach {
            AudioDataManager.instance.refreshFolder(it.key)
        }
    }
    if (filter.id == "lyrics_playlist_id") {
        AudioDataManager.instance.refreshLyricsPlaylist()
    }
    withContext(Dispatchers.Main) {
        sortTypeCallbackCoroutine(callback)
    }
}
