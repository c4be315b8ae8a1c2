/*
 * Composable content that reads the "albumName" argument from the back stack entry, URI-decodes it
 * and shows the album detail page for that name. Its dismiss action clears the home pager's
 * pending route.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.album.AlbumDetailPage
import app.compose.decodeUriOrEmpty

private class AlbumTitleContent(private val backStackEntry: NavBackStackEntry) :
    @Composable (HeaderState, Composer, Int) -> Unit {

    @Composable
    override fun invoke(headerState: HeaderState, composer: Composer, changed: Int) {
        // Rendering is skipped only when the changed bits report no input change and the composer
        // allows skipping.
        if ((changed and 81) != 16 || !composer.skipping) {
            val extras = backStackEntry.arguments
            val albumName =
                extras?.getString("albumName")?.decodeUriOrEmpty() ?: ""
            AlbumDetailPage(albumName, DismissAction3, composer, 48)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
