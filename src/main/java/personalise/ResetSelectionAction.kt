/*
 * Resets the lock screen view model's visibility pair to both false.
 */
package personalise

import app.ui.mine.LockScreenStyleViewModel

class ResetSelectionAction(
    val lockState: LockScreenStyleViewModel
) : Function0<Unit> {
    override fun invoke() {
        lockState.setVisibilityState(Pair(false, false))
    }
}
