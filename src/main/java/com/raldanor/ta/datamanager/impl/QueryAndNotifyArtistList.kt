/*
 * Queries artists from the repository and posts them to artist live data.
 */
package com.raldanor.ta.datamanager.impl

internal suspend fun queryAndNotifyArtistList() {
    val newArtistList = AudioDataManager.repository.queryArtists()
    AudioDataManager.artistListLiveData().postValue(newArtistList)
}
