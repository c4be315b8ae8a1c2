/*
 * Renders one row of a lazy list backed by VideoListViewModel.list. Ad entries become a native ad
 * view using the playlist ad layout, and all other entries become a video row with VIP and play
 * actions. The row is skipped only when its index is unchanged and the composer allows skipping.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import com.raldanor.musicplayer.R

internal class AdOrItemContent(
    private val listState: LazyListState,
    private val state: VideoListViewModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        var flags = flags
        // If the index slot of the change mask is still empty, it records 32 when the composer
        // sees a new index and 16 when the index is the same.
        if (flags and 0x70 == 0) {
            flags = flags or if (composer.changed(index)) 32 else 16
        }
        // The row is redrawn unless the masked flags equal 144 (the index is reported unchanged)
        // while the composer is skipping.
        if (flags and 0x2d1 != 144 || !composer.skipping) {
            val audioInfo = state.list[index]
            if (audioInfo.isAd()) {
                // Separate group keys keep the ad branch and the row branch from reusing each
                // other's slot state when an index switches kind.
                composer.startReplaceableGroup(1924667893)
                ComposeAdView(placementId = state.placementId, audioInfo = audioInfo, composer = composer, layoutRes = R.layout.layout_ad_playlist)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1924927580)
                // The row is highlighted only when its index equals currentPage.selectedIndex.
                showVideoItemRow(listState, audioInfo, state.currentPage.selectedIndex == index, state.currentPage.flag,
                    SubmitVipAction(audioInfo, state), SelectItemAction(state, index), composer, 0x40, 0)
                composer.endReplaceableGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
