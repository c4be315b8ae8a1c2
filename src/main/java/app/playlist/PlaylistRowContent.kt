/*
 * Composes one row of the playlist list. Ad entries become a banner ad view bound to the view
 * model's banner state and the ad playlist layout. Other entries become a playlist item whose
 * clicks go to an ItemClickHandler for that item. Separate replaceable groups keep the two
 * branches apart in the composition.
 */
package app.playlist

import ad.bottombanner.ComposeAdView
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.raldanor.musicplayer.R

class PlaylistRowContent(
    private val items: SnapshotStateList<UIPlaylist>,
    private val viewModel: PlaylistViewModel,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {

        var dirty = changed
        // When the caller left the change bits for scope or index unset, they are filled in from
        // the composer so the skip test below can use them.
        if (changed and 0b0110 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        if (changed and 0b110000 == 0) {
            dirty = dirty or if (composer.changed(index)) 0b100000 else 0b010000
        }
        // The row is skipped only when the flags match the unchanged pattern and the composer is
        // skipping. Otherwise the item is read fresh from the list at this index.
        if (dirty and 0b10010011 != 0b10010010 || !composer.skipping) {

            val item = items[index]

            composer.startReplaceableGroup(791183484)
            if (item.isAd()) {
                composer.startReplaceableGroup(791163705)
                ComposeAdView(
                    null, 0b100100, 0, viewModel.bannerState, item, R.layout.layout_ad_playlist, 0f,
                    0, false, false, false, false, null, null, null, composer, 229424, 0, 32709
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(791579415)
                // A new ItemClickHandler is built each time this branch composes.
                playlistItem(item, ItemClickHandler(item, viewModel), composer, 0b1000)
                composer.endReplaceableGroup()
            }
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
