/*
 * Recompose callback that redraws userPlaylistSection for playlistState. It ignores the incoming
 * changedFlags and passes the stored flags, with the lowest bit set, through updateChangedFlags.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ContentRecompose(
    private val playlistState: RecommendViewModel,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        userPlaylistSection(playlistState, composer, updateChangedFlags(flags or 1))
    }
}
