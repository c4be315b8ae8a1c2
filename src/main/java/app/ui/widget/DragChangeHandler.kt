/*
 * Drag delta callback that acts only while gestureState is 2. In that state it forwards the delta
 * to updateRange as rightDelta, and every other state ignores it.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class DragChangeHandler(private val reversed: Boolean, private val gestureState: MutableState<Int>, private val containerSize: Float, private val maxMs: Float, private val spaceIndex: (DragEvent) -> Unit, private val minGap: Float, private val leftHandleLocation: MutableState<Float>, private val rightHandleLocation: MutableState<Float>, private val thumbSize: State<Float>) : (Float) -> Unit {
    override fun invoke(value: Float) {
        when (gestureState.value) {
            // When reversed is true, the sign is flipped, so a delta of 5 is passed as -5.
            2 -> updateRange(containerSize, maxMs, spaceIndex, minGap, leftHandleLocation, rightHandleLocation, thumbSize, rightDelta = if (reversed) -value else value)
        }
    }
}
