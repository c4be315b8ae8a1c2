/*
 * Waits 300 ms, re-queries the album list, then reports the view model's placements.
 */
package app.album

import datamanager.AudioDataManager
import kotlinx.coroutines.delay

suspend fun AlbumListRefreshJob(viewModel: AlbumListViewModel) {
    delay(300)
    AudioDataManager.queryAndNotifyAlbumList()
    viewModel.reportPlacements()
}
