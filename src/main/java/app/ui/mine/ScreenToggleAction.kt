/*
 * Click handler that flips a checked state and applies it to immersive mode.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import app.config3.AbConfig
import app.util.SettingsStore
import com.raldanor.base.utils.ScreenUtils

class ScreenToggleAction(
    private val checkedState: MutableState<Boolean>
) : () -> Unit {
    /**
     * The state flips first, so every following read sees the new value. The setting and AbConfig
     * are stored before the screen call. Any exception from setImmersiveMode is swallowed by
     * runCatching.
     */
    override fun invoke() {
        checkedState.value = !isChecked(checkedState)
        SettingsStore.hideSystemNavBar = isChecked(checkedState)
        AbConfig.immersiveModeState.value = isChecked(checkedState)
        runCatching {
            ScreenUtils.setImmersiveMode(isChecked(checkedState))
        }
    }
}
