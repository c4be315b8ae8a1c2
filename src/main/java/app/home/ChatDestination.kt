/*
 * Draws ChatScreen as box-scoped content; PhotosDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import screens.ChatScreen

object ChatDestination {
    val content: @Composable BoxScope.() -> Unit = {
        ChatScreen()
    }
}
