/*
 * Forwards collected play info, which may be null, to updatePlayInfo inside withIoContext.
 */
package app.musicplay

import app.compose.withIoContext
import com.raldanor.musicplayer.entity.MusicPlayInfo

internal suspend fun MusicPlayViewModel.collectPlayInfo(
    data: MusicPlayInfo?
) = withIoContext { updatePlayInfo(data) }
