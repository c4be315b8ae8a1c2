/*
 * Reset action that recomputes the offset for step 18 from the stored value and reports 18 to the
 * listener.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class SliderResetAction(val offsetState: MutableState<Float>, val onValueChange: Function1<in Int, Unit>, val value: Float) : () -> Unit {

    override fun invoke() {
        offsetState.value = computeOffset(value, 18)
        onValueChange.invoke(18)
    }

}
