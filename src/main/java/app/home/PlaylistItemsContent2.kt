/*
 * Draws one recommended song row for a lazy list. It looks up playlistState.recommendSongs by
 * index and hands that entry to videoListItem, with an ItemClick bound to the same index.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class PlaylistItemsContent2(
    private val playlistState: RecommendViewModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        var flags = flags
        if (flags and 0x70 == 0) {
            flags = flags or if (composer.changed(index)) 32 else 16
        }
        if (flags and 0x2d1 != 144 || !composer.skipping) {
            val audioInfo = playlistState.recommendSongs[index]
            // Only the index bits of the change mask are passed on, with 8 added.
            videoListItem(audioInfo, index, ItemClick(playlistState, index), composer, flags and 0x70 or 8)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
