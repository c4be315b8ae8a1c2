/*
 * Reports a fixed value to the callback currently held in onValueChange, along with a position
 * built from the current state and the shared bounds.
 */
package ui.slider

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal class ColorfulSliderValueJob(
    private val onValueChange: State<(Float, Offset) -> Unit>,
    private val value: Float,
    private val valueState: MutableState<Float>,
    private val minRef: Ref.FloatRef,
    private val maxRef: Ref.FloatRef,
    private val lengthRef: Ref.FloatRef
) {
    fun run() {
        val newValue = value
        // With bounds 0..100, a state of 130 is reported as 100 and a state of -5 as 0.
        val currentValue = valueState.value.coerceIn(minRef.element, maxRef.element)
        val offset = Offset(currentValue, lengthRef.element)
        // The reported value is the stored one, not the clamped state.
        onValueChange.value.invoke(newValue, offset)
    }
}
