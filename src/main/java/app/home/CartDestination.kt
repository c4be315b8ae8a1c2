/*
 * Draws RoomPlayHistoryPage as box-scoped content; TasksDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.room.RoomPlayHistoryPage

object CartDestination {
    val content: @Composable BoxScope.() -> Unit = {
        RoomPlayHistoryPage()
    }
}
