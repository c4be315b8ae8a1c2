package app.playlist

import ad.bottombanner.AdViewHelper
import app.compose.withIoContext

suspend fun PlaylistViewModel.initPlaylistData() {
    // collect suspends the caller for as long as the flow is active. Each emission triggers
    // refreshAds on the IO context.
    (AdViewHelper.getSerializer() as kotlinx.coroutines.flow.Flow<Any>).collect {
        withIoContext {
            refreshAds()
        }
    }
}
