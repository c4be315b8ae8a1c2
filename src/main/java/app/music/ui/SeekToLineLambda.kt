/*
 * Forwards a lyric line position to the player view model as a HasLyric event.
 */
package app.music.ui

import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent

class SeekToLineLambda(private val playViewModel: MusicPlayViewModel) : (Int) -> Unit {
    override fun invoke(position: Int) {
        playViewModel.handleAction(PlayerUiEvent.HasLyric(position))
    }
}
