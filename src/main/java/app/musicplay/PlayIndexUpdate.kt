/*
 * Swaps in a copy of playerState with only playIndex changed.
 */
package app.musicplay

fun playIndexUpdate(viewModel: MusicPlayViewModel, index: Int): Unit {
    with(viewModel) {
        playerState = playerState.copy(playIndex = index)
    }
}
