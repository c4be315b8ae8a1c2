/*
 * Draws CreateRoomPage as box-scoped content; IntroDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.room.CreateRoomPage

object PrivacyDestination {
    val content: @Composable BoxScope.() -> Unit = {
        CreateRoomPage()
    }
}
