/*
 * Switches between saving and editing depending on isNotLoggedIn. When it is true, the action
 * clears notLoggedInState, submits the edits and reports "save". Otherwise it sets the state,
 * enables editing through DalleZoManager and reports "edit".
 */
package app.ui.widget

import app.dallezo.DalleZoManager

private class ToggleEditAction(private val viewModel: PlayingListViewModel) : () -> Unit {
    override fun invoke() {
        val isNotLoggedIn = viewModel.isNotLoggedIn()
        val exitEdit = viewModel.notLoggedInState

        if (isNotLoggedIn) {
            exitEdit.value = false
            viewModel.submitEdits()
            PlayingListViewModel.reportEvent("save")
        } else {
            exitEdit.value = true
            DalleZoManager.getInstance().setEditable(true)
            PlayingListViewModel.reportEvent("edit")
        }
    }
}
