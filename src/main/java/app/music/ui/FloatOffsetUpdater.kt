/*
 * Adds the float delta, truncated to an Int and multiplied by step, to the state.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class FloatOffsetUpdater(private val state: MutableState<Float>, private val step: Int) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        // For example, a delta of 2.7 with step 3 adds 6, and a delta of -0.9 adds nothing.
        state.value += value.toInt() * step
    }
}
