/*
 * Composable content function that renders DialogHeader with the index and confirm and cancel
 * callbacks it was built with, deriving its changed flags from those captured at construction.
 */
package app.room

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class CreateRoomPageContent(
    private val index: Int,
    private val onConfirm: Function0<Unit>,
    private val onCancel: Function0<Unit>,
    private val changedFlags: Int
): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The lowest bit of the stored flags is set before updateChangedFlags; the changed
        // argument passed to invoke is not used.
        DialogScreens.DialogHeader(
            index,
            onConfirm,
            onCancel,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
        return
    }
}
