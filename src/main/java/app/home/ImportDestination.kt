/*
 * Draws ImportScreen as box-scoped content; TripsDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import screens.ImportScreen

object ImportDestination {
    val content: @Composable BoxScope.() -> Unit = {
        ImportScreen()
    }
}
