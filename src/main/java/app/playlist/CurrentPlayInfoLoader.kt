package app.playlist

import app.music.MusicController

class CurrentPlayInfoLoader( private val viewModel: PlaylistViewModel3) {
    suspend operator fun invoke() {
        // Suspends until the flow completes; emitted play info may be null.
        MusicController.getPlayInfoFlow().collect { playInfo ->
            playInfo?.id
        }
    }

}
