/*
 * Lazy list item content that draws one add-to-playlist row for an index. The row is skipped when
 * Compose's change flags show the index unchanged and the composer is skipping.
 */
package app.playlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class PlaylistItemContent(
    private val viewModel: AddToPlaylistItemViewModel,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {

        var dirty = changed
        // If the caller left the index's change bits unset, they are filled in from
        // composer.changed(index): 0b100000 means changed and 0b010000 means the same.
        if (changed and 0b1110000 == 0) {
            dirty = dirty or if (composer.changed(index)) 0b100000 else 0b010000
        }
        if (dirty and 0b1011010001 != 0b10010000 || !composer.skipping) {
            addToPlaylistItem(
                viewModel.items[index], viewModel, composer, 0b01001000
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
