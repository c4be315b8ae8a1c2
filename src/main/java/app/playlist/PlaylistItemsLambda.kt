/*
 * Draws the row at index from owner.items, or skips it when the composer permits.
 */
package app.playlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class PlaylistItemsLambda(private val owner: PlaylistViewModel2) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        var dirty = flags
        // If the caller's flags have no bits under mask 112, the code asks the composer whether
        // index changed and records 32 or 16.
        if ((flags and 112) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The row is skipped only when the masked flags equal 144 and the composer is skipping.
        if ((dirty and 721) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            AddToPlaylistItem(owner.items[index], owner, composer, 72)
        }
    }
}
