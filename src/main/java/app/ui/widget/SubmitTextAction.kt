/*
 * When invoked, hands the view model its own current inputText as a ValueChange action.
 */
package app.ui.widget

import app.music.ui.CreatePlaylistViewModel

internal class SubmitTextAction(private val viewModel: CreatePlaylistViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onAction(CreatePlaylistViewModel.Action.ValueChange(viewModel.inputText))
    }
}
