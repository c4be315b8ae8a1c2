/*
 * Callable that draws the playlist detail screen with the stored title. It ignores the incoming
 * changed flags and passes the stored mask with its lowest bit set.
 */
package app.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class PlaylistHeader(
    private val title: String,
    private val updateMask: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        playlistDetailScreen(updateChangedFlags(updateMask or 0b0001), composer, title)
    }
}
