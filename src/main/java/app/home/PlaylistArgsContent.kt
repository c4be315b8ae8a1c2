/*
 * Composable destination body that reads four string arguments from the back stack entry,
 * URI-decodes each and passes them in order to MusicBatchOperationPage. A missing arguments bundle
 * or a missing key gives an empty string for that value.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.compose.decodeUriOrEmpty
import app.music.ui.MusicBatchOperationPage

private class PlaylistArgsContent(private val backStackEntry: NavBackStackEntry) :
    Function3<HeaderState, Composer, Int, Unit> {
    override fun invoke(p1: HeaderState, p2: Composer, p3: Int) {
        // Reuses the previous output only when the changed flags, masked with 0x51, equal 0x10 and
        // the composer is skipping.
        if (p3 and 0x51 == 0x10 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            MusicBatchOperationPage(
                backStackEntry.arguments?.getString("playlistId")?.decodeUriOrEmpty() ?: "",
                backStackEntry.arguments?.getString("playlistCover")?.decodeUriOrEmpty() ?: "", 
                backStackEntry.arguments?.getString("listType")?.decodeUriOrEmpty() ?: "", 
                backStackEntry.arguments?.getString("audioId")?.decodeUriOrEmpty() ?: ""
            )
        }
    }
}
