package app.hide

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.music.ui.UIAudioInfo

internal class LazyItemsContent(
    private val items: SnapshotStateList<UIAudioInfo>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // If the caller set no change bits for index, ask the composer and record 32 for changed
        // or 16 for unchanged.
        if ((changed and 0x70) == 0) {
            dirty = changed or (if (composer.changed(index)) 32 else 16)
        }
        // The row is skipped only when the flags report index unchanged and the composer allows
        // skipping.
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            HiddenMediaItem(items[index], composer, 8)
        }
    }
}
