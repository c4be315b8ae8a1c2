/*
 * Renders one row of the hidden-songs lazy list as a FolderInfoCard for the song at the given
 * index, implementing Compose's item-lambda signature directly. It first works out whether the
 * index changed, then skips the row when the change flags allow it and the composer is skipping.
 */
package app.hide

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.music.ui.UIAudioInfo

internal class HiddenSongItemsContent(
    private val songs: SnapshotStateList<UIAudioInfo>
): Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer?,
        changed: Int,
    ) {
        var index: Int = index
        // Only check the index for changes when the caller has not already determined it
        val c: Int =
            if ((changed and 0x70) == 0) changed or (if (composer!!.changed(index)) 0x0020 else 0x0010) else changed
        if (((c and 0x2d1) == 0x90) && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        FolderInfoCard(songs.get(index), composer, 8)
        return
    }

}
