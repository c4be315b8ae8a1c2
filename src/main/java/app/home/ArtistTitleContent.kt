/*
 * Composable content that reads the "artistName" argument from the back stack entry, URI-decodes
 * it and shows the artist list screen for it. Its dismiss action is ArtistDismissAction.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.album.ArtistListScreen
import app.compose.decodeUriOrEmpty

private class ArtistTitleContent(private val backStackEntry: NavBackStackEntry) :
    @Composable (HeaderState, Composer, Int) -> Unit {

    @Composable
    override fun invoke(headerState: HeaderState, composer: Composer, changed: Int) {
        // Rendering is skipped only when the changed bits report no input change and the composer
        // allows skipping.
        if ((changed and 81) != 16 || !composer.skipping) {
            val artistName =
                backStackEntry.arguments?.getString("artistName")?.decodeUriOrEmpty() ?: ""
            ArtistListScreen(artistName, ArtistDismissAction, composer, 48)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
