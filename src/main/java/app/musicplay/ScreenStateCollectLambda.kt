/*
 * Forwards each screen state code to updateScreenState inside withIoContext.
 */
package app.musicplay

import app.compose.withIoContext

internal suspend fun MusicPlayViewModel.collectScreenState(data: Int) =
    withIoContext { updateScreenState(data) }
