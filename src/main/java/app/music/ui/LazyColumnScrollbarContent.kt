/*
 * Fills the music screen's lazy list. It adds one row per audioItems entry, each composed by
 * PlaylistItemsContent. It then adds an optional empty-state block and, while the player bar is
 * shown, passes a spacer lambda.
 */
package app.music.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.player.PlayerBar
import kotlin.jvm.internal.Lambda
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class LazyColumnScrollbarContent(
    private val viewModel: MusicListViewModel,
    private val onEmpty: ((LazyListScope) -> Unit)?,
    private val scrollState: androidx.compose.foundation.lazy.LazyListState,
    private val actions: PlaylistSource,
    private val navigator: androidx.compose.ui.focus.FocusManager,
) : Lambda<Unit>(1), (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The row count, the keys from ItemIndexOffsetMapper and the content types from
        // VideoListItem all read the same view model, so they describe the same audioItems list.
        scope.items(
            count = viewModel.audioItems.size,
            key = ItemIndexOffsetMapper(viewModel),
            contentType = VideoListItem(viewModel),
            itemContent = androidx.compose.runtime.internal.ComposableLambdaImpl(
                433065576,
                PlaylistItemsContent(viewModel, scrollState, actions, navigator),
                true
            )
        )
        if (viewModel.audioItems.size == 0) {
            // onEmpty runs only when audioItems is empty.
            onEmpty?.invoke(scope)
        }
        // itemSpacerLambda is passed only while PlayerBar.isShown() is true, after the rows and
        // any empty block.
        if (PlayerBar.isShown()) {
            scope.a(null, null, ComposableLambdas.itemSpacerLambda)
        }
    }
}
