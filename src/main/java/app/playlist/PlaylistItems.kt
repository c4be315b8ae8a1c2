package app.playlist

import ad.bottombanner.ComposeAdView
import androidx.compose.foundation.lazy.LazyListScope
import app.ui.widget.isShown
import com.raldanor.musicplayer.R

/**
 * The playlists tab's rows: a top gap, one row per entry of adList (the ad placeholder shows a
 * native ad in the playlist layout, the others open, create or import through ItemClickHandler),
 * and a gap the mini player's height under the last row while the player bar shows.
 */
fun LazyListScope.playlistItems(viewModel: PlaylistViewModel) {
    item(content = PlaylistItemComposables.placeholderItemLambda)
    val items = viewModel.adList
    items(
        count = items.size,
        key = { PlaylistIdSelector(items[it]) },
        contentType = { ContentTypeSelector(items[it]) },
    ) { index ->
        val item = items[index]
        if (item.isAd) {
            ComposeAdView(showState = viewModel.showBanner, data = item, layoutId = R.layout.layout_ad_playlist)
        } else {
            PlaylistItem(item, ItemClickHandler(item, viewModel))
        }
    }
    if (isShown()) {
        item(content = PlaylistItemComposables.loadingItemLambda)
    }
}
