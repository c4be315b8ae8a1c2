/*
 * Publishes a copy of the player state whose isNewIcon is read from
 * MusicPreferences.showPlayerNewIcon.
 */
package app.musicplay

import app.music.MusicPreferences

internal suspend fun MusicPlayViewModel.syncPlayerNewIcon() {
    val newState =
        playerState.copy(
            isNewIcon = MusicPreferences.showPlayerNewIcon
        )
    playerStateHolder.value =
        newState
}
