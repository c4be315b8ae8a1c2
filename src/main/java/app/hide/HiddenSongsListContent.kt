/*
 * Fills a lazy list with one item per hidden song, each drawn by HiddenSongItemsContent. The count
 * is read from songs when the content is built, and items get no keys, so rows are tracked by
 * position.
 */
package app.hide

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.music.ui.UIAudioInfo

internal class HiddenSongsListContent(
    private val songs: SnapshotStateList<UIAudioInfo>
): Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        var size = songs.size
        var hiddenSongItemsContent = HiddenSongItemsContent(songs)
        lazyListScope.items(size, null, itemContent = composableLambdaInstance(176067570, true, hiddenSongItemsContent))
        return
    }

}
