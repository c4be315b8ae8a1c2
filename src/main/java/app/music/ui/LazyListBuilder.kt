/*
 * Fills a lazy list with one item per entry of host.fixList, each drawn by FolderItemsContent.
 */
package app.music.ui

import androidx.compose.foundation.lazy.LazyListScope

internal class LazyListBuilder(private val host: DorreRixViewModel) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The item count is read from fixList each time the builder runs.
        scope.items(host.fixList.size, itemContent = FolderItemsContent(host))
    }
}
