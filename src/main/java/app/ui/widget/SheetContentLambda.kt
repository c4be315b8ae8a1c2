/*
 * Composable content lambda that repeats a RingtoneSheet call with the stored sheet state,
 * visibility, dismiss callback and drag-event handler. It ignores the changed value it receives
 * and passes changedFlags with bit 1 set through updateChangedFlags. defaultFlags goes through
 * unchanged as the last argument.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class SheetContentLambda(val sheetState: ChooseRingtoneViewState, val visible: Boolean, val onDismiss: () -> Unit, val onAction: Function1<DragEvent, Unit>, val changedFlags: Int, val defaultFlags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(c: Composer, changed: Int) {
        RingtoneSheet(
            sheetState = sheetState,
            visible = visible,
            onDismiss = onDismiss,
            onAction = onAction,
            c,
            updateChangedFlags(changedFlags.or(1)),
            defaultFlags
        )
    }
}
