/*
 * Shows the view model's items in a scrollable list inside a box that takes pull gestures through
 * the padding state, with the refresh indicator drawn on top. Each row gets its key from
 * ItemKeyLookup and its content type from the item, so row reuse follows row kind. Ad items become
 * banner views that share the viewState's showBanner flag, and all other items become
 * ArtistItemView rows whose clicks go to AlbumInfoLogger. A footer placeholder is added after the
 * rows only when isShown() returns true.
 */
package app.album

import ad.bottombanner.ComposeAdView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.raldanor.musicplayer.R
import app.theme.currentTextStyle as currentColors
import app.ui.widget.isShown

/**
 * Scrollable item list with a pull-to-refresh indicator on top.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AlbumDetailScreenContent(padding: PullRefreshState, viewState: ArtistFeedViewModel) {
    // A z-index of -1 draws this box beneath siblings left at the default z-index of 0.
    Box(modifier = Modifier
        .zIndex(-1.0f)
        .fillMaxSize()
        .pullRefresh(padding)) {
        renderScrollableList(modifier = Modifier.fillMaxSize()) {
            items(
                count = viewState.items.size,
                key = ItemKeyLookup(viewState),
                contentType = { index -> viewState.items[index].contentType() }
            ) { index ->
                val item = viewState.items[index]
                if (item.isAd) {
                    ComposeAdView(showState = viewState.showBanner, data = item, layoutId = R.layout.layout_ad_playlist)
                } else {
                    ArtistItemView(item, index, AlbumInfoLogger)
                }
            }
            if (isShown()) {
                item(content = HeaderItemHolder.footerPlaceholder)
            }
        }
        // The spinner follows the view state's refreshing flag, with a white background and the
        // theme's primary color as its content color.
        PullRefreshIndicator(viewState.getViewState().refreshing, padding, Modifier.align(Alignment.TopCenter), androidx.compose.ui.graphics.Color.White, currentColors().primary)
    }
}
