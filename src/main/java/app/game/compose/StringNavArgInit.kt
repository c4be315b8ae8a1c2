/*
 * Configures a navigation argument as a string that defaults to empty when omitted.
 */
package app.game.compose

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object StringNavArgInit : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.defaultValue = ""
    }
}
