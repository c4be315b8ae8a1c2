/*
 * Destination body that assigns true to SettingsStore.hasVisited on every composition and
 * recomposition, before passing NavDestinations.eventsDestination, which draws EventsScreen, to
 * BlockEvent.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent
import app.util.SettingsStore

object FlightsDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SettingsStore.hasVisited = true
        BlockEvent(NavDestinations.eventsDestination)
    }
}
