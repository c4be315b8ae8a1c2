package app.hide

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.music.ui.UIAudioInfo

internal class LazyItemsContent(
    private val items: SnapshotStateList<UIAudioInfo>
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
        // The compose compiler skips the row when the index is unchanged.
        HiddenMediaItem(items[index])
    }
}
