/*
 * Fills a lazy list with one HideItemsRenderer row per entry in folderSongs, using the size read
 * on each run.
 */
package app.hide

import androidx.compose.foundation.lazy.LazyListScope

class HideListBuilder(private val state: HideSongByFolderViewModel) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {

        p1.items(state.folderSongs.size) { index ->
            HideItemsRenderer(state, index)
        }
    }
}
