/*
 * Publishes a copy of the player status with the given flag as isPlaying.
 */
package app.musicplay

internal suspend fun MusicPlayViewModel.updateBooleanState(data: Boolean) {
    statusHolder.value = playerStatus.copy(isPlaying = data)
}
