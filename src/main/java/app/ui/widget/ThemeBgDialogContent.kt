/*
 * Composable box content for a dialog: a column holding the playing-list header, a reorderable
 * lazy list and a trailing widgetSlideOffset call. The same view model feeds the header, the drag
 * detection and the list builder, while one ReorderableListState drives both drag modifiers and
 * supplies the list's scroll state.
 */
package app.ui.widget

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.reorderable.ReorderableListState
import app.reorderable.detectReorder
import app.reorderable.reorderable
import app.ui.common.widgetSlideOffset

class ThemeBgDialogContent(
    val dialogState: PlayingListViewModel,
    val dialogData: ReorderableListState,
    val onDismiss: () -> Unit
) : (androidx.compose.foundation.layout.BoxScope, Composer, Int) -> Unit {
    override fun invoke(
        dialogScope: androidx.compose.foundation.layout.BoxScope,
        composer: Composer,
        changed: Int
    ) {
        // The previous output is reused when the masked change flags equal 16 and the composer
        // allows skipping; otherwise the whole column is emitted again.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Column {
                PlayingListContent(
                    dialogState,
                    PlayingListDismissRef(dialogState, onDismiss)
                )
                // reorderable and detectReorder share dialogData, and its listState is also the
                // list's state, so the drag handling and the scroll position come from one object.
                LazyColumn(
                    modifier = Modifier.reorderable(dialogData)
                        .detectReorder(dialogData, dialogState.isNotLoggedIn()),
                    state = dialogData.listState,
                    content = MusicListBuilder(dialogState, dialogData)
                )
                widgetSlideOffset(16)
            }
        }
    }

}
