/*
 * Routes drag events to the ringtone view model while its panel is unlocked. A drag begin exits
 * instead of being forwarded, and all events are dropped while the panel is locked.
 */
package app.ui.widget

class PlayerActionHandler(private val viewModel: RingtoneDialogViewModel, private val onExit: () -> Unit): (DragEvent) -> Unit
{
    override fun invoke(action: DragEvent) {
        if (!viewModel.getPanelState().isLocked) {
            if (action is DragEvent.DragBegin) {
                onExit()
            } else {
                viewModel.handleAction(action)
            }
        }
    }
}
