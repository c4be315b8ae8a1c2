/*
 * Fills a lazy list with one item per entry in playlistState.recommendSongs. Each item is drawn by
 * PlaylistItemsContent2.
 */
package app.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

internal class LazyRowBuilder(
    private val playlistState: RecommendViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(builder: LazyListScope) {
        // The count is read each time this builder runs, so the items match the song list as it is
        // at that moment.
        builder.items(
            count = playlistState.recommendSongs.size,
            itemContent = composableLambdaInstance(385274477, true, PlaylistItemsContent2(playlistState))
        )
    }
}
