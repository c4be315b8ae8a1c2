/*
 * Draws EventsScreen as box-scoped content; FlightsDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import screens.EventsScreen

object EventsDestination {
    val content: @Composable BoxScope.() -> Unit = {
        EventsScreen()
    }
}
