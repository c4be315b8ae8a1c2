/*
 * Draws LevelScreen as box-scoped content, as LevelDestination also does; SettingsDestination
 * forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import pages.LevelScreen

object InvitesDestination {
    val content: @Composable BoxScope.() -> Unit = {
        LevelScreen()
    }
}
