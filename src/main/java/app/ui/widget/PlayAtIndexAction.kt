/*
 * Plays the holder's playlist entry at the fixed index and asks the controller to refresh its
 * playlist.
 */
package app.ui.widget

import app.music.MusicController

internal class PlayAtIndexAction(private val holder: PlaylistHolder, private val index: Int) :
    Function0<Unit> {
    override fun invoke() {
        MusicController.playMusic(holder.playlist[index], refreshPlaylist = true)
    }
}
