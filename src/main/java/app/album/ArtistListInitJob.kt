package app.album

import androidx.lifecycle.asFlow
import ads2.AdManager
import datamanager.AudioDataManager
import app.compose.withIoContext

class ArtistListInitJob(private val viewModel: ArtistFeedViewModel) {

    suspend operator fun invoke() {
        AudioDataManager.artistLiveData.asFlow().collect {
            val originArtists = it?.map {
                // First character of the name, or "-" when the name is null or empty; "Adele"
                // gives "A".
                val fl = it.name.takeIf { !it.isNullOrEmpty() }?.first()?.toString() ?: "-"
                ArtistItem(it.name ?: "", it.audioCount ?: 0, fl)
            }?.filterNot { it.name.isEmptyOrIgnoredName() }

            // A null, empty or fully filtered list skips ad insertion and runs the init data
            // update instead.
            if (!originArtists.isNullOrEmpty()) {
                val fillResult = AdManager.instance.insertAdsWithDefaults(
                    position = viewModel.placement,
                    dataList = originArtists,
                    fillCacheList = viewModel.adList.filter { it.isAd }.toMutableList(),
                    firstRequest = viewModel.firstLoad,
                    adItemFactory = AdItemFactory(viewModel)
                )

                // Every later emission sends firstRequest = false.
                viewModel.firstLoad = false
                withIoContext {
                    ArtistListResultUpdate(viewModel, fillResult)()
                }
            } else {
                withIoContext {
                    ArtistListInitDataUpdate(viewModel)()
                }
            }
        }
    }
}
