/*
 * Stores the raw position in _pos before the update runs in withIoContext.
 */
package app.musicplay

import app.compose.withIoContext

internal suspend fun MusicPlayViewModel.collectProgress(data: Long) {
    _pos = data
    withIoContext { updateProgress(data) }
}
