package app.playlist

import ad.bottombanner.AdViewHelper
import app.compose.withIoContext

suspend fun PlaylistViewModel.initPlaylistData() {
    // collect suspends the caller for as long as the flow is active. Each emission triggers
    // refreshPlaylists on the IO context.
    AdViewHelper.serializer().collect {
        withIoContext {
            refreshPlaylists()
        }
    }
}
