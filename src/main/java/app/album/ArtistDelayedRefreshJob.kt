/*
 * Waits 300 ms, then re-queries the artists and reports the feed's ad placements.
 */
package app.album

import datamanager.AudioDataManager
import kotlinx.coroutines.delay

class ArtistDelayedRefreshJob(private val viewModel: ArtistFeedViewModel) {
    suspend operator fun invoke() {
        delay(300)
        AudioDataManager.queryAndNotifyArtistList()
        viewModel.reportPlacements()
    }
}
