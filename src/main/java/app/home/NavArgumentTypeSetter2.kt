package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Used as a navArgument block; every call sets the same type, NavType.j.
 */
object NavArgumentTypeSetter2 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.j
    }
}
