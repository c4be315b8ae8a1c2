/*
 * Forwards a new play index into playerState inside withIoContext.
 */
package app.musicplay

import app.compose.withIoContext

suspend fun playIndexCollector(viewModel: MusicPlayViewModel, index: Int) {
    withIoContext {
        playIndexUpdate(viewModel, index)
    }
}
