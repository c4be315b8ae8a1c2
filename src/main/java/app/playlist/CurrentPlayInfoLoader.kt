/*
 * Collects MusicController's play-info flow; invoke suspends the caller until that flow completes.
 */
package app.playlist

import app.music.MusicController

class CurrentPlayInfoLoader( private val viewModel: BaseAddToPlaylistItemPageViewModel) {
    suspend operator fun invoke() {
        MusicController.getPlayInfoFlow().collect { playInfo ->
            playInfo?.id
        }
    }

}
