/*
 * Renders the row at index as a SongItem for the matching entry of viewModel.allSongs, and passes
 * the folder name and song list through.
 */
package app.hide

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class FolderSongItem(
    private val viewModel: HiddenFilesViewModel,
    private val folderName: String,
    private val songs: List<Pair<String, Int>>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        items: LazyItemScope, index: Int, composer: Composer, changed1: Int
    ) {
        var changed1 = changed1
        // Records whether index changed unless the caller already did. When the flags show nothing
        // changed and the composer is skipping, the row is skipped instead of redrawn.
        if ((changed1 and 0x70) == 0) {
            changed1 = changed1 or if (composer.changed(index)) 0x20 else 0x10
        }
        if ((changed1 and 0x2d1) == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SongItem(
                folderName,
                viewModel,
                (viewModel.allSongs[index]),
                songs,
                composer,
                0x1240
            )
        }
    }
}
