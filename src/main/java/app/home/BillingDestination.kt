/*
 * Destination body that ignores its back-stack entry and passes NavDestinations.alertsDestination,
 * whose body is EmptyState, to BlockEvent, reading that property only when it composes.
 */
package app.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.compose.BlockEvent

object BillingDestination {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BlockEvent(NavDestinations.alertsDestination)
    }
}
