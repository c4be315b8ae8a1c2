/*
 * Keeps the artist feed in step with the artist data: each emitted list becomes rows, ads are
 * merged in, and the filled result, or the empty state, goes to the view model's updaters.
 */
package app.album

import androidx.lifecycle.asFlow
import ads2.AdManager
import app.intent2.isEmptyOrIgnoredName
import datamanager.AudioDataManager
import app.compose.withIoContext

class ArtistListInitJob(private val viewModel: ArtistFeedViewModel) {

    suspend operator fun invoke() {
        AudioDataManager.artistLiveData.asFlow().collect {
            val originArtists = it?.map {
                // Icon text is the first character of the name, or "-" when the name is null or
                // empty; "Beatles" gives "B".
                val fl = it.name.takeIf { !it.isNullOrEmpty() }?.first()?.toString() ?: "-"
                ArtistItem(it.name ?: "", it.audioCount ?: 0, fl)
            }?.filterNot { it.name.isEmptyOrIgnoredName() }

            if (!originArtists.isNullOrEmpty()) {
                val fillResult = AdManager.insertAds(
                    placementId = viewModel.placement,
                    list = originArtists,
                    curAdList = viewModel.adList.filter { it.isAd }.toMutableList(),
                    refresh = viewModel.firstLoad,
                    createAdItem = AdItemFactory(viewModel)
                )

                viewModel.firstLoad = false
                withIoContext {
                    ArtistListResultUpdate(viewModel, fillResult, null).invokeSuspend(Unit)
                }
            } else {
                // Also reached when the emitted list is null.
                withIoContext {
                    ArtistListInitDataUpdate(viewModel, null).invokeSuspend(Unit)
                }
            }
        }
    }
}
