/*
 * A callback that, when invoked, asks the play view model to hide the Winamp lyric page.
 */
package mirivo

import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest

class ProToggleAction(private val playViewModel: MusicPlayViewModel) : () -> Unit {
    override fun invoke() {
        playViewModel.handleAction(UiRequest.ShowWinampLyricPage(false))
    }
}
