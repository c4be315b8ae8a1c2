/*
 * Closes the dialog first, then sends the entered text to the edit view model as an
 * UpdateClarifyCover event.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

internal class TextSubmitAction(
    private val viewModel: EditViewModel,
    private val dialogState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(text: String) {
        dialogState.value = false
        viewModel.handleEvent(EditAction.UpdateClarifyCover(text))
    }
}
