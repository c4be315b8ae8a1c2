package app.music.ui

import androidx.compose.runtime.MutableState

class TextValueSetter(private val valueState: MutableState<r2.i0_2?>) :
    Function1<r2.i0_2, Unit> {
    /**
     * Each call overwrites the shared state with the new value.
     */
    override fun invoke(value: r2.i0_2) {
        valueState.value = value
    }
}
