/*
 * Queries albums from the repository and posts them to album live data.
 */
package com.raldanor.ta.datamanager.impl

internal suspend fun queryAndNotifyAlbumList() {
    val newAlbumList = AudioDataManager.repository.queryAlbums()
    AudioDataManager.albumListLiveData().postValue(newAlbumList)
}
