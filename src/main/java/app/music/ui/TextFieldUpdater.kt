package app.music.ui

import androidx.compose.runtime.MutableState

/**
 * Each call overwrites the shared state, replacing any previous value.
 */
class TextFieldUpdater(private val valueState: MutableState<r2.i0_2?>) :
    Function1<r2.i0_2, Unit> {
    override fun invoke(value: r2.i0_2) {
        valueState.value = value
    }
}
