package app.album

import androidx.lifecycle.asFlow
import datamanager.AudioDataManager as AudioRepository

/**
 * Never returns on its own; each album LiveData emission rebuilds the list.
 */
suspend fun AlbumListInitJob(viewModel: AlbumListViewModel) {
    AudioRepository.albumListLiveData.asFlow().collect(AlbumListCollector(viewModel))
}
