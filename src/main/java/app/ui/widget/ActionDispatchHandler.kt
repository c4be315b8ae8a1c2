/*
 * Sends drag events to the ringtone dialog view model. A DragReset instead launches
 * RingtoneSetCoroutine on the pager state.
 */
package app.ui.widget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionDispatchHandler(val dataStore: androidx.compose.foundation.pager.PagerState, val viewModel: RingtoneDialogViewModel, val scope: CoroutineScope) : Function1<DragEvent, Unit> {
    override fun invoke(action: DragEvent) {
        if (action is DragEvent.DragReset) {
            scope.launch { RingtoneSetCoroutine(dataStore) }
            // The reset itself is never forwarded; the view model sees DragEnd in its place.
            viewModel.handleAction(DragEvent.DragEnd.INSTANCE)
            return
        }
        viewModel.handleAction(action)
    }
}
