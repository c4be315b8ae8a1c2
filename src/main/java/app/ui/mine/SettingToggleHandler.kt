/*
 * Handles a dialog result: clears first-time flags once, hides the dialog, then forwards the
 * result.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import app.util.SettingsStore
import kotlin.jvm.internal.Ref

class SettingToggleHandler(
    private val firstTimeState: MutableState<Boolean>,
    private val dialogVisibleRef: Ref.ObjectRef<MutableState<Boolean>>,
    private val onResult: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // Runs only on the first call while the flag is true, and also persists
        // firstRequestVideoPermission as false.
        if (firstTimeState.value) {
            firstTimeState.value = false
            SettingsStore.firstRequestVideoPermission = false
        }
        // Reads the state through the ref at call time, so whichever state it holds then is hidden
        // before onResult runs.
        dialogVisibleRef.element.value = false
        onResult(result)
    }
}
