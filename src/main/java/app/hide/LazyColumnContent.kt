/*
 * Builds the hidden-media list body: one row per entry in items, each drawn by LazyItemsContent,
 * then one trailing spacer item.
 */
package app.hide

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.music.ui.UIAudioInfo

internal class LazyColumnContent(
    private val items: SnapshotStateList<UIAudioInfo>
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The size is read when this lambda runs, so the row count matches the list at that
        // moment.
        val count = items.size
        val itemContent = LazyItemsContent(items)
        // With no key given, rows are identified by their position.
        scope.items(
            count = count,
            key = null,
            itemContent = { index -> itemContent(this, index) }
        )
        scope.item(
            key = null,
            contentType = null,
            content = ScanListComposables.scanListContent
        )
    }
}
