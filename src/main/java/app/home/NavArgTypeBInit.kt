package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgTypeBInit : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArg: NavArgumentBuilder) {
        // Stores NavType.b in navArg.a.a. The unchecked cast to NavType<Any?> lets it be assigned.
        navArg.a.a = NavType.b as NavType<Any?>
    }
}
