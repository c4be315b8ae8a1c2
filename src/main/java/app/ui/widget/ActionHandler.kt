/*
 * Routes ActionEvents: nothing happens while the view model's panel state is disabled, DragBegin
 * launches a coroutine on the captured pager state in scope, and every other event goes to
 * handleAction.
 */
package app.ui.widget

import kotlin.jvm.functions.Function1
import kotlinx.coroutines.launch

class ActionHandler(
    private val enabledState: androidx.compose.foundation.pager.PagerState,
    private val viewModel: RingtoneDialogViewModel,
    private val scope: kotlinx.coroutines.CoroutineScope,
) : Function1<ActionEvent, Unit> {
    override fun invoke(p1: ActionEvent) {
        if (viewModel.getPanelState().disabled) return
        if (p1 is ActionEvent.DragBegin) {
            this.scope.launch(block = SetRingtoneDialogCoroutine(this.enabledState, null))
        } else {
            viewModel.handleAction(p1)
        }
    }
}
