/*
 * Returns true while the view model's full-screen play page is hidden.
 */
package playstyle

import app.musicplay.MusicPlayViewModel

class PlayFullScreenHidden(private val player: MusicPlayViewModel) : () -> Boolean {
    override fun invoke(): Boolean = !player.dialogState.showPlayFullScreenPage
}
