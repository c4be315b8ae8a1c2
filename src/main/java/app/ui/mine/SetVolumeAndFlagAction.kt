/*
 * Slider callback that stores the new volume value and sets the visible flag to true on every
 * change.
 */
package app.ui.mine

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

private class SetVolumeAndFlagAction(
    private val volumeState: MutableFloatState,
    private val visibleState: MutableState<Boolean>
) : (Float) -> Unit {
    override fun invoke(v: Float) {
        volumeState.floatValue = v
        visibleState.value = true
    }
}
