/*
 * Renders one lazy list row by index. The index is looked up in the view model's ad list and drawn
 * either as an ad view or as a video row. A video row takes its current and playing flags from the
 * view model's play state, sends move requests to VideoDeleteRequestHandler, and on click
 * dispatches a Play action for its own index.
 */
package app.home

import ad.bottombanner.ComposeAdView
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import app.player.PlaybackHelper
import com.raldanor.musicplayer.R

private class PlaylistItemsContent(
    private val lazyListState: LazyListState,
    private val viewModel: VideoListViewModel
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        var changed = p4
        // When the caller passed no change info for the index, compare it with its last value:
        // changed adds 32, unchanged adds 16.
        if (p4 and 112 == 0) {
            changed = p4 or if (p3.changed(p2)) 32 else 16
        }
        // The row is skipped only when the masked flags equal 144 and the composer is skipping;
        // any other combination recomposes it.
        if (changed and 721 != 144 || !p3.skipping) {
            val videoInfo = viewModel.adList[p2]
            // Ads and videos use separate replaceable groups, so an index that switches kind does
            // not reuse the other kind's composition slots.
            if (videoInfo.isAd()) {
                p3.startReplaceableGroup(-291533870)
                ComposeAdView(adUnitName = viewModel.adUnitName, adItem = videoInfo, layoutRes = R.layout.layout_ad_playlist)
                p3.endReplaceableGroup()
            } else {
                p3.startReplaceableGroup(-291248639)
                showVideoItemRow(
                    lazyListState = lazyListState,
                    item = videoInfo,
                    isCurrentVideo = viewModel.getPlayState().index == p2,
                    isPlaying = viewModel.getPlayState().playing,
                    onMoveRequest = VideoDeleteRequestHandler(videoInfo, viewModel),
                    onClick = {
                        viewModel.dispatch(
                            MediaAction.Play(p2, PlaybackHelper.getPlayMode())
                        )
                    }
                )
                p3.endReplaceableGroup()
            }
        } else {
            p3.skipToGroupEnd()
        }
    }
}
