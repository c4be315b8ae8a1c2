/*
 * Draws RatingsScreen as box-scoped content; GroupsDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import pages.RatingsScreen

object RatingsDestination {
    val content: @Composable BoxScope.() -> Unit = {
        RatingsScreen()
    }
}
