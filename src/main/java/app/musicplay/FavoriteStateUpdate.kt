/*
 * Replaces playerState with a copy whose isAudioCollect is set, holding the playerStateHolder
 * lock.
 */
package app.musicplay

fun favoriteStateUpdate(viewModel: MusicPlayViewModel, isCollected: Boolean) {
    synchronized(viewModel.playerStateHolder) { viewModel.playerState = viewModel.playerState.copy(isAudioCollect = isCollected) }
}
