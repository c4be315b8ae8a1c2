package app.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.playlist.playlistDetailScreen

fun PlaylistBlockEventSecond(
    backStackEntry: NavBackStackEntry,
): @Composable c0.h_2.() -> Unit = {
    val route = backStackEntry.arguments?.getString("playlistId").orEmpty()
    playlistDetailScreen(route)
}
