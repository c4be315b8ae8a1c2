/*
 * Forwards each collected playing flag to updateBooleanState inside withIoContext.
 */
package app.musicplay

import app.compose.withIoContext

internal suspend fun MusicPlayViewModel.collectBoolean(
    data: Boolean
) = withIoContext { updateBooleanState(data) }
