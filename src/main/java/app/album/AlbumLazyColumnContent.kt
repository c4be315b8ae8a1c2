package app.album

import androidx.compose.foundation.lazy.LazyListScope
import ad.bottombanner.ComposeAdView
import com.raldanor.musicplayer.R

class AlbumLazyColumnContent(private val viewModel: AlbumListViewModel): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.apply {
            // Keys come from the item's position, so they stay unique even when items are equal;
            // lazy list keys must stay unique.
            items(viewModel.adList.size, { it }, { viewModel.adList[it].contentType() }) {
                val item = viewModel.adList[it]
                if (item.isAd) {
                    ComposeAdView(
                        showState = viewModel.showBanner,
                        data = item,
                        layoutId = R.layout.layout_ad_playlist
                    )
                } else {
                    DeleteAdapter.albumItem(item, { data -> MusicTheater.openAlbum(data) })
                }
            }
            if (MusicPlayBarProxy.isShown()) {
                // Appends a 78 dp spacer after the items only while the play bar is shown.
                item(content = HeaderItemHolder.footerPlaceholder)
            }
        }
    }
}
