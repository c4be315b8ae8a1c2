/*
 * Fills a LazyColumn with one FolderSongItem row per entry of viewModel.allSongs, using
 * ItemIndexMapper for keys. The row count is read each time this content block runs.
 */
package app.hide

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal class FolderListContent(
    private val viewModel: HiddenFilesViewModel,
    private val folderName: String,
    private val songs: List<Pair<String, Int>>
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        LazyColumn: LazyListScope
    ) {
        val count = viewModel.allSongs.size
        val keyMapper = ItemIndexMapper(viewModel)
        val songItem = FolderSongItem(viewModel, folderName, songs)
        LazyColumn.items(
            count = count,
            key = keyMapper,
            itemContent = ComposableLambdaImpl(-946327370, songItem, true)
        )
    }
}
