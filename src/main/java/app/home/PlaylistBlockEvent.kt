/*
 * Builds box content that shows AddToPlaylistPage for the entry's playlistId argument, passing an
 * empty string if the arguments or that key are missing.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.playlist.AddToPlaylistPage

fun PlaylistBlockEvent(
    backStackEntry: NavBackStackEntry,
): @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit = {
    val route = backStackEntry.arguments?.getString("playlistId").orEmpty()
    AddToPlaylistPage(route)
}
