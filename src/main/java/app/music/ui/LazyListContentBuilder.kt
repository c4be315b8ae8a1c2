/*
 * Fills the folder screen's lazy list with one row per viewModel.adList entry, composed by
 * PlaylistItemContent. It then passes itemWithTitle and, while PlayerBar is shown, itemDivider.
 */
package app.music.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.player.PlayerBar
import kotlin.jvm.internal.Lambda

class LazyListContentBuilder(private val viewModel: FolderListViewModel) : Lambda<Unit>(1),
    (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // When ItemValueSelector.instance is null no key selector is given; otherwise
        // LazyItemContent builds keys over adList.
        scope.items(
            count = viewModel.adList.size,
            key = ItemValueSelector.instance?.let { LazyItemContent(viewModel.adList, it) },
            contentType = ListItemMapper(viewModel.adList, ContentTypeSelector.INSTANCE),
            itemContent = androidx.compose.runtime.internal.ComposableLambdaImpl(
                -632812321,
                PlaylistItemContent(viewModel.adList, viewModel),
                true
            )
        )
        scope.a(null, null, DialogItemComposables.itemWithTitle)
        if (PlayerBar.isShown()) {
            scope.a(null, null, DialogItemComposables.itemDivider)
        }
    }
}
