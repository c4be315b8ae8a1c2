/*
 * Destination body that ignores its back-stack entry and passes
 * NavDestinations.invitesDestination, which draws LevelScreen, to BlockEvent when it composes.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object SettingsDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent(NavDestinations.invitesDestination)
    }
}
