/*
 * Route content for the playlist sort screen. It reads the playlistId argument from the back stack
 * entry and passes it, decoded, to PlaylistSortPage.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import app.playlist.PlaylistSortPage
import androidx.compose.foundation.layout.BoxScope

class PlaylistIdBlock(private val navBackStackEntry: NavBackStackEntry) : Function3<BoxScope, Composer, Int, Unit>{

    override fun invoke(header: BoxScope, composer: Composer, flags: Int) {
        // Skip recomposition when nothing changed
        if ((flags and 81) != 16 || !composer.skipping) {
            // A missing arguments bundle or key gives null, which becomes an empty id below.
            val playlistId = navBackStackEntry.arguments?.getString("playlistId")
            PlaylistSortPage(
                0,
                composer,
                if (playlistId != null) decodeUriOrEmpty(
                    playlistId
                ) else ""
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

}
