/*
 * Draws LevelScreen as box-scoped content, as InvitesDestination also does; SignupDestination
 * forwards it to BlockEvent.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import pages.LevelScreen

object LevelDestination {
    val content: @Composable BoxScope.() -> Unit = {
        LevelScreen()
    }
}
