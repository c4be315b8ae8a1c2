/*
 * Opens the play style page and clears the new-icon badge in both the shown player state and saved
 * preferences.
 */
package app.musicplay

import app.music.MusicPreferences

class ResetPlayStateAction(
    private val viewModel: MusicPlayViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(PlayerUiEvent.ShowPlayStylePage(true))

        // The copy keeps every other field of the current state.
        viewModel.playerStateHolder.value = viewModel.playerState.copy(showPlayerStyleNewIcon = false)
        MusicPreferences.showPlayerNewIcon = false
    }
}
