/*
 * Reloads one artist's audios with that artist's saved sort settings and posts them to a
 * per-artist live data, bracketed by REFRESHING and DONE status posts.
 */
package com.raldanor.ta.datamanager.impl

import app.util.SettingsStore as AppSettings
import tj.AudioQuery
import media.RefreshState

internal suspend fun asyncArtistAudioList(key: String) {
    AudioDataManager.artistStatus(key).postValue(RefreshState.REFRESHING)
    val group = "artist_${key.hashCode()}"
    val query = AudioQuery(
        baseTypeFlag = 8,
        sortType = AppSettings.getSortType(2, group),
        sortDirection = AppSettings.isAscending(2, group),
        artistName = key
    )
    val newList = AudioDataManager.repository.queryAudios(query)
    AudioDataManager.artistAudioLists().let {
        // The live data for a new key is created and cached in the map on first use, so later
        // refreshes reuse it.
        val liveData = (it[key] ?: (AudioDataManager.newArtistAudioListLiveData(key)
            .also { liveData ->
                it[key] = liveData
            }))
        liveData.postValue(newList)
    }

    AudioDataManager.artistStatus(key).postValue(RefreshState.DONE)
}
