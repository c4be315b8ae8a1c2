/*
 * Destination body that ignores its back-stack entry and passes NavDestinations.chatDestination,
 * which draws ChatScreen, to BlockEvent.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object PhotosDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent(NavDestinations.chatDestination)
    }
}
