/*
 * Draws HelpScreen as box-scoped content; ThemesDestination forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import screens.HelpScreen

object HelpDestination {
    val content: @Composable BoxScope.() -> Unit = {
        HelpScreen()
    }
}
