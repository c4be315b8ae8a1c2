/*
 * Calls c(7) on the focus requester when the state is unavailable; otherwise shows the dialog
 * unless hidden. Returns true either way.
 */
package app.render

import androidx.compose.ui.focus.FocusRequester

internal class ShowDialogAction(
    private val state: DialogState,
    private val manager: FocusRequester,
    private val hidden: Boolean,
) : Function0<Boolean> {

    override fun invoke(): Boolean {
        val show = !hidden
        if (!state.isAvailable()) {
            manager.c(7)
        } else if (show) {
            state.dialog?.show()
        }
        return true
    }
}
