/*
 * Supplies a navigation argument callback that sets one fixed NavType on each argument it is
 * given.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgTypeSetter : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.b
    }

}
