/*
 * Supplies a dialog body as a callable object. Invoking it with a BoxScope lays out a full-width
 * column that holds the header and then the caller's content.
 */
package app.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner

// Body of a ThemeBgDialog: the dialog header followed by the caller's content in one column.
class BgDialogContent(
    private val bottomPadding: Float,
    private val content: @Composable ColumnScope.(() -> Unit) -> Unit,
    private val canDismiss: () -> Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val visibleState: MutableState<Boolean>,
    private val heightState: MutableState<Float>,
    private val onClose: () -> Unit
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // bottomPadding is read as dp, so 16f leaves 16.dp of space under the content.
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = bottomPadding.dp)) {
            DialogHeader()
            // The content lambda receives, as its function argument, a DialogDismissAction built
            // from canDismiss, the lifecycle owner, the visibility and height states, and onClose.
            content(DialogDismissAction(canDismiss, lifecycleOwner, visibleState, heightState, onClose))
        }
    }
}
