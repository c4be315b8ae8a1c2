package app.ui.widget

import kotlin.jvm.functions.Function1

class ActionHandler(
    private val enabledState: f0.q0_2,
    private val viewModel: TimerViewModel,
    private val scope: gs.x_2,
) : Function1<ActionEvent, Unit> {
    override fun invoke(p1: ActionEvent) {
        // While the panel is disabled, every event is dropped, DragBegin included.
        if (viewModel.getPanelState().disabled) return
        if (p1 is ActionEvent.DragBegin) {
            // DragBegin launches a coroutine instead of reaching the view model; all other events
            // go to handleAction.
            gs.e_2.b(this.scope, null, null, SetRingtoneDialogCoroutine(this.enabledState, null), 3)
        } else {
            viewModel.handleAction(p1)
        }
    }
}
