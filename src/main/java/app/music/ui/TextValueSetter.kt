/*
 * Callback that writes each new TextFieldValue into the given nullable state; it behaves exactly
 * like TextFieldUpdater.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class TextValueSetter(private val valueState: MutableState<androidx.compose.ui.text.input.TextFieldValue?>) :
    Function1<androidx.compose.ui.text.input.TextFieldValue, Unit> {
    override fun invoke(value: androidx.compose.ui.text.input.TextFieldValue) {
        valueState.value = value
    }
}
