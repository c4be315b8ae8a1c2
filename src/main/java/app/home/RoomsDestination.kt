/*
 * Draws RoomsScreen as box-scoped content; FriendsDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import screens.RoomsScreen

object RoomsDestination {
    val content: @Composable BoxScope.() -> Unit = {
        RoomsScreen()
    }
}
