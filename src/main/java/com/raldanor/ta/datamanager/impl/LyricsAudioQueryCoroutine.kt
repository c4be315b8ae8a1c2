package com.raldanor.ta.datamanager.impl

import model.PlaylistFilter
import util.AudioUtils

/**
 * Queries audio entries with lyrics, sorts them and posts them to the lyrics LiveData cache.
 */
internal suspend fun queryAndNotifyLyricsAudio() {
    val audioInfoList = AudioDataManager.audioRepository.lyricsAudioList()
    // A null result is posted as null. Otherwise every entry is flagged as having lyrics before
    // sorting.
    audioInfoList?.forEach { it.hasLyrics = true }
    AudioDataManager.lyricsLiveData().postValue(
        audioInfoList?.let {
            // toMutableList makes a new list, so the sort does not reorder the list the repository
            // returned.
            val sortList = it.toMutableList()
            AudioUtils.sortAudioList(
                sortList,
                AudioDataManager.sortTypeOf(PlaylistFilter("lyrics_playlist_id", null)),
                AudioDataManager.sortOrderOf(PlaylistFilter("lyrics_playlist_id", null))
            )
            sortList
        }
    )
}
