/*
 * Feeds each album list LiveData value into AlbumListCollector until the calling coroutine is
 * cancelled.
 */
package app.album

import androidx.lifecycle.asFlow
import datamanager.AudioDataManager

suspend fun AlbumListInitJob(viewModel: AlbumListViewModel) {
    AudioDataManager.albumListLiveData.asFlow().collect(AlbumListCollector(viewModel))
}
