/*
 * Runs PlaylistList again with the captured holder and name; the changed argument is ignored, and
 * the stored flags are used with their lowest bit set.
 */
package app.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class PlaylistHeaderLambda(
    private val holder: AddToPlaylistViewModel,
    private val playlistName: String,
    private val flags: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = updateChangedFlags(flags or 1)
        PlaylistList(holder, playlistName, composer, updatedFlags)
    }
}
